/*
 * Base class for grid screens. initLayout fills a grid with one tile per page class and wires each
 * tile's click back to onItemClick, which starts that page. The page array is read again on each
 * click, so it must keep the order it had when the tiles were bound.
 */
package com.mivorio.dev623844.app679010;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A grid of one tile per page, labelled as the manifest labels it; a tap opens the page.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity implements ItemClickListener {
    @Override
    protected void initLayout() {
        setContentView(R.layout.dashboard_main);
        RecyclerView recyclerView = findViewById(R.id.recycler);
        // 2 is the starting span count; DashboardTest shows the manager raising it on wider
        // screens.
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        recyclerView.setAdapter(new PageAdapter(getActivityClassNames()));
    }

    @Override
    public void onItemClick(int position) {
        // getAdapterPosition returns NO_POSITION while an item's position is not settled, for
        // example just after a data change, and such taps are dropped.
        if (position != RecyclerView.NO_POSITION) {
            Navigator.start(this, getPageIntent(getActivityClassNames()[position]));
        }
    }

    private final class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] pages;

        PageAdapter(String[] pages) {
            this.pages = pages;
        }

        @Override
        public int getItemCount() {
            return pages.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View tile = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_tile, parent, false);
            final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(tile) {
            };
            // One listener per holder, made once; it reads the position at click time, so
            // rebinding the holder to another page needs no new listener.
            tile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick(holder.getAdapterPosition());
                }
            });
            return holder;
        }

        /**
         * The tile layout's root must be a TextView; the label is looked up in the package manager
         * on every bind.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getPageLabel(pages[position]));
        }
    }
}
