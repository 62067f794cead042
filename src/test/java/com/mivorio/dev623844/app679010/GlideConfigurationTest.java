/*
 * Checks that the app's Glide module, declared in the manifest, is applied when the singleton is
 * first built, by reading the decode format Glide keeps.
 */
package com.mivorio.dev623844.app679010;

import static org.junit.Assert.assertEquals;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GlideConfigurationTest {
    @Test
    public void glideFindsTheModuleInTheManifestAndPrefersArgb8888() {
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        // Glide 3 keeps the builder's format privately; its own default is PREFER_RGB_565.
        assertEquals(DecodeFormat.PREFER_ARGB_8888, ReflectionHelpers.getField(glide, "decodeFormat"));
    }
}
