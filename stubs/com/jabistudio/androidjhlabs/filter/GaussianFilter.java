// Stand-in for the Android port of the JH Labs filters, which can't be had here: the kernel and
// the convolution come from com.jhlabs:filters.
package com.jabistudio.androidjhlabs.filter;

import com.jhlabs.image.ConvolveFilter;

import java.awt.image.Kernel;

public class GaussianFilter {
    private float radius;

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public int[] filter(int[] pixels, int width, int height) {
        Kernel kernel = com.jhlabs.image.GaussianFilter.makeKernel(radius);
        int[] transposed = new int[width * height];
        int[] out = new int[width * height];
        // each pass blurs one direction and transposes, so two passes give the picture back upright
        com.jhlabs.image.GaussianFilter.convolveAndTranspose(kernel, pixels, transposed, width, height, true, false, false, ConvolveFilter.CLAMP_EDGES);
        com.jhlabs.image.GaussianFilter.convolveAndTranspose(kernel, transposed, out, height, width, true, false, false, ConvolveFilter.CLAMP_EDGES);
        return out;
    }
}
