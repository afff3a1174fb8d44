package com.mivorio.dev796653.app917952;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.d.a;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements a {
    @Override
    public void a(GlideBuilder fact) {
        // PREFER_ARGB_8888 asks for decoded images at 4 bytes per pixel.
        fact.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
