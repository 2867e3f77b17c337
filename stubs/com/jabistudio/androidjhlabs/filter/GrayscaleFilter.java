// Stand-in for the Android port of the JH Labs filters, which can't be had here: the pixel work
// is handed to com.jhlabs:filters.
package com.jabistudio.androidjhlabs.filter;

public class GrayscaleFilter {
    private final com.jhlabs.image.GrayscaleFilter filter = new com.jhlabs.image.GrayscaleFilter();

    public void setDimensions(int width, int height) {
    }

    public int[] filter(int[] pixels, int width, int height) {
        int[] out = new int[width * height];
        for (int i = 0; i < out.length; i++)
            out[i] = filter.filterRGB(i % width, i / width, pixels[i]);
        return out;
    }
}
