/*
 * Swaps a RecyclerView's adapter for one that inflates builder.loadingLayoutResId for each of
 * builder.count rows and binds nothing into them, and hide() later sets builder.adapter back. The
 * builder is held by reference, so its values when show() runs decide the row count and layout.
 */
package app.ui.widget.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** The placeholder rows that Skeleton.SkeletonBuilder.show() puts in place of the list's adapter. */
public final class SkeletonScreen {
    private final Skeleton.SkeletonBuilder builder;

    SkeletonScreen(Skeleton.SkeletonBuilder builder) {
        this.builder = builder;
    }

    void show() {
        // A new anonymous adapter is set on every call, and builder.adapter stays unused until
        // hide().
        builder.recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Inflated with attachToRoot false because RecyclerView adds the row to the list
                // itself.
                View row = LayoutInflater.from(parent.getContext()).inflate(builder.loadingLayoutResId, parent, false);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return builder.count;
            }
        });
    }

    public void hide() {
        // Skipped when the real adapter is already set, so a second hide() leaves the list as it
        // is.
        if (builder.recyclerView.getAdapter() != builder.adapter) builder.recyclerView.setAdapter(builder.adapter);
    }
}
