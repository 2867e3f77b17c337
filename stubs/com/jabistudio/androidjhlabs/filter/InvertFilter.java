// Stand-in for the Android port of the JH Labs filters, which can't be had here: the pixel work
// is handed to com.jhlabs:filters.
package com.jabistudio.androidjhlabs.filter;

public class InvertFilter {
    private final com.jhlabs.image.InvertFilter filter = new com.jhlabs.image.InvertFilter();

    public int[] filter(int[] pixels, int width, int height) {
        int[] out = new int[width * height];
        for (int i = 0; i < out.length; i++)
            out[i] = filter.filterRGB(i % width, i / width, pixels[i]);
        return out;
    }
}
