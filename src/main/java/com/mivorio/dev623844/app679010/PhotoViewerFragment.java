/*
 * One page of the photo viewer. newInstance packs the page's path, title, caption and caption flag
 * into arguments, which survive recreation. It keeps the cache in a plain field, which does not
 * survive recreation. onCreateView builds the page from those arguments and either shows a cached
 * image at once or starts a load. The host calls setCaptionsVisible to show or hide the captions.
 */
package com.mivorio.dev623844.app679010;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo with its title and caption. A long press on the photo
 * opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    private PhotoSettings settings;
    private View captionArea;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, PhotoSettings settings) {
        Bundle args = new Bundle();
        args.putString(ARG_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.settings = settings;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        this.captionArea = view.findViewById(R.id.caption_area);
        // INVISIBLE rather than GONE keeps the caption area's space, so the layout does not shift
        // when captions toggle.
        this.captionArea.setVisibility(args.getBoolean(ARG_CAPTIONS_VISIBLE) ? View.VISIBLE : View.INVISIBLE);

        // A page restored by the pager is created without settings; the app has only one.
        if (this.settings == null) {
            this.settings = PhotoSettings.getInstance(getActivity());
        }
        String assetPath = args.getString(ARG_PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // The tag must be set before loadBitmap, because the task delivers its image only while
        // the tag still equals this path.
        photo.setTag(assetPath);
        // A new task is built on every call but runs only on a cache miss.
        BitmapDrawable cached = this.settings.loadBitmap(assetPath, new ImageLoadTask(photo, assetPath));
        if (cached != null) {
            photo.setImageDrawable(cached);
            // The cleared tag marks the image as in place, so any task still running for this path
            // will not replace it.
            photo.setTag(null);
        }
        registerForContextMenu(photo);
        return view;
    }

    /**
     * Shows or hides the title and caption, fading unless immediate.
     */
    public void setCaptionsVisible(boolean visible, boolean immediate) {
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        // captionArea is null until onCreateView runs, so earlier calls are ignored; an unchanged
        // visibility also returns early, so a running fade is not restarted.
        if (this.captionArea == null || this.captionArea.getVisibility() == visibility) {
            return;
        }
        if (!immediate) {
            // Fades in from fully transparent or out to it, over the platform's short animation
            // time.
            AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            this.captionArea.startAnimation(fade);
        }
        // Set right after the fade starts: a parent still draws a child that has an animation
        // running, so going INVISIBLE here does not cut the fade-out short.
        this.captionArea.setVisibility(visibility);
    }
}
