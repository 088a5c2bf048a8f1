/*
 * Deferred check that SessionState.bind posts, which starts a thumbnail load only while its bind
 * is still current and the item view is attached.
 */
package app.gallery;


public final class PostedCheckRunnable implements Runnable {
    public final SessionState holder;
    public final long expectedId;
    public final Runnable[] runnables;
    public final ImageKey request;

    public PostedCheckRunnable(SessionState holder, long expectedId, Runnable[] runnables, ThumbnailRequest request) {
        this.holder = holder;
        this.expectedId = expectedId;
        this.runnables = runnables;
        this.request = request;
    }

    @Override
    public final void run() {
        Runnable[] runnables = this.runnables;
        // bind raises boundCount every time, so a check captured with id 3 does nothing once
        // boundCount has reached 4.
        if (expectedId == holder.boundCount && holder.itemView.isAttachedToWindow()) {
            // A nonzero sPostMode reposts this same runnable through runnables[0] after 48 ms
            // instead of starting the task.
            if (SessionState.sPostMode != 0) {
                holder.itemView.postDelayed(runnables[0], 48);
            } else {
                SessionState.sExecutor.execute(new ThumbnailTask(holder, request, expectedId));
            }
        }
    }

}
