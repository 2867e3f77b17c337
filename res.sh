#!/bin/sh
# Unpacks the AARs that Maven copied to target/aars, puts their classes into target/classes,
# links all res/ with Debian's aapt2 into R classes and writes Robolectric's test config.
set -e
T=$PWD/target; FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/flat $T/r; mkdir -p $T/aar $T/flat $T/r $T/classes $T/test-classes/com/android/tools
RS=""; PK=""
for a in $T/aars/*.aar; do
  n=$(basename $a .aar); d=$T/aar/$n
  unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes
  [ -d $d/res ] && aapt2 compile --dir $d/res -o $T/flat/$n.zip && RS="$RS -R $T/flat/$n.zip"
  [ -s $d/R.txt ] && PK="$PK:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt2 compile --dir src/main/res -o $T/flat/app.zip
# framework-res.apk (API 29) lacks android:attr/lStar (API 31), which androidx.core uses:
# link against a stub package "android" that holds it at its real id
mkdir -p $T/stub/res/values
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' > $T/stub/res/values/v.xml
echo '<manifest package="android"/>' > $T/stub/M.xml
aapt2 compile --dir $T/stub/res -o $T/stub/s.zip && aapt2 link --manifest $T/stub/M.xml -o $T/stub/stub.apk $T/stub/s.zip
aapt2 link -I $FW -I $T/stub/stub.apk --manifest src/main/AndroidManifest.xml --auto-add-overlay $RS -R $T/flat/app.zip \
  --extra-packages "${PK#:}" --java $T/r -o $T/resources.ap_
javac -nowarn -d $T/classes $(find $T/r -name R.java)
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.dorsadex.pencil.color.touchsketches
P
