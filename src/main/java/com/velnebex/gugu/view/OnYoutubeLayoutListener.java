/*
 * Declares callbacks for top, middle and bottom slide positions. Implementations must be
 * Serializable.
 */
package com.velnebex.gugu.view;

import java.io.Serializable;

public interface OnYoutubeLayoutListener extends Serializable {

    public void onSlideTop();

    public void onSlideMid();

    public void onSlideBottom();
}
