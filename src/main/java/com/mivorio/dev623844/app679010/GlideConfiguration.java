package com.mivorio.dev623844.app679010;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(f_2 builder)
    {
        // Sets DecodeFormat.PREFER_ARGB_8888 on the builder passed in.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
