package app.ui.widget.skeleton;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Placeholder rows for a list while its data loads: a RecyclerView shows count rows of a loading
 * layout until SkeletonScreen.hide() puts the real adapter back.
 */
public final class Skeleton {

    public static SkeletonBuilder bind(RecyclerView recyclerView) {
        return new SkeletonBuilder(recyclerView);
    }

    public static final class SkeletonBuilder {
        public final RecyclerView recyclerView;
        public RecyclerView.Adapter<?> adapter;
        public int loadingLayoutResId;
        public int count = 10;
        // The shimmer settings are kept as the callers give them; the rows are drawn plain.
        public boolean shimmer = true;
        public boolean frozen = true;
        public int angle = 20;
        public int duration = 1000;

        public SkeletonBuilder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public SkeletonBuilder adapter(RecyclerView.Adapter<?> adapter) {
            this.adapter = adapter;
            return this;
        }

        public SkeletonBuilder load(int loadingLayoutResId) {
            this.loadingLayoutResId = loadingLayoutResId;
            return this;
        }

        public SkeletonBuilder count(int count) {
            this.count = count;
            return this;
        }

        public SkeletonBuilder shimmer(boolean shimmer) {
            this.shimmer = shimmer;
            return this;
        }

        public SkeletonBuilder frozen(boolean frozen) {
            this.frozen = frozen;
            return this;
        }

        public SkeletonBuilder angle(int angle) {
            this.angle = angle;
            return this;
        }

        public SkeletonBuilder duration(int duration) {
            this.duration = duration;
            return this;
        }

        public SkeletonScreen show() {
            SkeletonScreen screen = new SkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
