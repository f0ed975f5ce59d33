/*
 * Stand-in for OnLikeListener of jd-alexander's LikeButton (com.github.jd-alexander:LikeButton),
 * which is not served by a registry: told when the button is liked or unliked by a tap.
 */
package com.like;

public interface OnLikeListener {

    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
