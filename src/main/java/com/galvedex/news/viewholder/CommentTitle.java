package com.galvedex.news.viewholder;

/**
 * Model of the comments header row of the article detail list. show (true until comments arrive)
 * makes CommentTextHolder show the "be the first to comment" sofa.
 */
public class CommentTitle {

    private boolean show = true;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
