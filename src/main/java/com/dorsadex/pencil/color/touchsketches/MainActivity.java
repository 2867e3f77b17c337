/*
 * Opens the system picker for any image type and, when a pick comes back with a Uri, passes that
 * Uri to SketchActivity as its data. A cancelled or empty result starts nothing.
 */
package com.dorsadex.pencil.color.touchsketches;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The start: lets the user pick a photo and opens it in SketchActivity. A cancelled pick leaves
 * this screen as it was.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Request code that ties the picker's result back to this request.
     */
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btnPick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                // The result arrives in onActivityResult with PICK_IMAGE as requestCode.
                startActivityForResult(pick, PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancel, a null result intent or a result without a Uri all fall through, so the screen
        // stays as it was.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent i = new Intent(MainActivity.this, SketchActivity.class);
            // The picked content Uri is handed on unchanged.
            i.setData(data.getData());
            startActivity(i);
        }
    }
}
