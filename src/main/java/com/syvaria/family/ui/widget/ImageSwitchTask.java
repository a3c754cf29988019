package com.syvaria.family.ui.widget;

import java.util.TimerTask;

/**
 * Each tick of GifImageView2's timer: the next entry of the list fades in over the current one.
 * A list of one entry is shown once and stays.
 */
final class ImageSwitchTask extends TimerTask {
    private final GifImageView2 view;

    ImageSwitchTask(GifImageView2 view) {
        this.view = view;
    }

    @Override
    public void run() {
        final Object next;
        final boolean first;
        synchronized (view.imageLock) {
            if (view.imageList == null || view.imageList.isEmpty()) {
                return;
            }
            first = !view.imageShown;
            if (!first && view.imageList.size() < 2) {
                return;
            }
            next = view.imageList.get(view.showCount % view.imageList.size());
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                if (first) {
                    view.showImage(view.currentView, next);
                    view.imageShown = true;
                    view.showCount++;
                    return;
                }
                ImageItemView incoming = view.hiddenView;
                view.showImage(incoming, next);
                incoming.startAnimation(view.fadeIn);
                view.currentView.startAnimation(view.fadeOut);
                view.hiddenView = view.currentView;
                view.currentView = incoming;
                view.showCount++;
            }
        });
    }
}
