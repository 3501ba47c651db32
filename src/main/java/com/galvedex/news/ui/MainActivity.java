/*
 * Runs the home screen. onCreate wires the buttons, the four-column board grid and its drag
 * handling, shows any cached boards and then requests fresh ones. loadBoards runs again after the
 * add-topic screen returns RESULT_OK and when the application-wide refresh flag is set. showBoards
 * replaces the grid contents and swaps the feed fragment below it only when the first board
 * changes. Dragging reorders the list through the adapter, and saveOrder sends the resulting order
 * once the drag ends.
 */
package com.galvedex.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;

import com.galvedex.news.AppApplication;
import com.galvedex.news.R;
import com.galvedex.news.adapter.FirstAdapter;
import com.galvedex.news.fragment.NewsListFragment;
import com.galvedex.news.httpclient.HttpRequest;
import com.galvedex.news.httpclient.HttpRequestCallback;
import com.galvedex.news.util.ACache;
import com.galvedex.news.vo.BaseVariable;
import com.galvedex.news.vo.BaseVo;
import com.galvedex.news.vo.BoardItem;
import com.galvedex.news.vo.BoardVariable;
import com.galvedex.news.vo.IndexData;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页: the board grid, shown from the "haokan_index" cache and then from the server, above the
 * news feed of the first board. The first tile is pinned; a long press drags the others and the new
 * order is saved when the drag ends.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Request code for AddTopicListActivity; only its RESULT_OK answer reloads the boards.
     */
    private static final int REQUEST_ADD_TOPIC = 1;

    /**
     * The adapter's own list: it is changed in place and the adapter notified.
     */
    private final List<BoardItem> boards = new ArrayList<BoardItem>();
    private FirstAdapter adapter;
    /**
     * Set by any successful move during the current drag and cleared when that drag is saved, so
     * one drag causes one save however many steps it took.
     */
    private boolean moved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started for a result so that changes made there reload the grid on return.
                startActivityForResult(new Intent(MainActivity.this, AddTopicListActivity.class),
                        REQUEST_ADD_TOPIC);
            }
        });
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SearchActivity.class));
            }
        });
        findViewById(R.id.btn_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
            }
        });

        final RecyclerView grid = (RecyclerView) findViewById(R.id.grid);
        grid.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new FirstAdapter(this, boards);
        grid.setAdapter(adapter);
        // Every tile gets its click listener when it is attached: a tap opens that board.
        grid.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = grid.getChildAdapterPosition(v);
                        if (position != RecyclerView.NO_POSITION) {
                            // Opens the tapped board, passing its id.
                            startActivity(new Intent(MainActivity.this, ArticleListActivity.class)
                                    .putExtra("id", boards.get(position).getId()));
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // The first tile cannot be picked up.
                if (viewHolder.getAdapterPosition() == 0) {
                    return 0;
                }
                // Tiles move in all four directions, and the swipe flags are 0, so onSwiped is
                // never called.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                        | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from,
                                  RecyclerView.ViewHolder to) {
                // The adapter reports whether it moved the item; true makes the helper treat the
                // view as moved.
                boolean done = adapter.onItemMove(from.getAdapterPosition(), to.getAdapterPosition());
                moved |= done;
                return done;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // clearView runs when the interaction with a tile ends, whether the tile was
                // dropped or the drag was cancelled.
                super.clearView(recyclerView, viewHolder);
                // The drag has ended.
                if (moved) {
                    moved = false;
                    saveOrder();
                }
            }
        }).attachToRecyclerView(grid);

        // A cached index shows boards at once, and the server answer then replaces them; with
        // nothing cached this gives null and the step is skipped.
        IndexData index = (IndexData) ACache.get(this, "haokan_index").getAsObject("haokan_index");
        if (index != null) {
            showBoards(index.getBoards());
        }
        loadBoards();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set after login or logout (SettingActivity, ExitActivity).
        if (AppApplication.isIndexRefresh) {
            // The flag is cleared before loading, so each time it is set causes one reload.
            AppApplication.isIndexRefresh = false;
            loadBoards();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_TOPIC && resultCode == RESULT_OK) {
            loadBoards();
        }
    }

    private void loadBoards() {
        HttpRequest.getBoard(this, "", new HttpRequestCallback<BaseVo<BaseVariable>>() {
            @Override
            public void onSuccess(BaseVo<BaseVariable> data) {
                // Any other variable type, or a null object, is ignored and the current boards
                // stay on screen.
                if (data.getVariables() instanceof BoardVariable) {
                    IndexData index = ((BoardVariable) data.getVariables()).getObj();
                    if (index != null) {
                        showBoards(index.getBoards());
                    }
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /**
     * Shows the boards, and below them the news feed of the first board whenever that board
     * changes; with no boards there is no feed.
     */
    private void showBoards(List<BoardItem> list) {
        // A null list leaves the grid and the feed untouched, whereas an empty list clears both.
        if (list == null) {
            return;
        }
        boards.clear();
        boards.addAll(list);
        adapter.notifyDataSetChanged();
        String cid = list.isEmpty() ? null : list.get(0).getId();
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fl_news);
        // Example: boards 5 and 8, already showing the feed of 5, stop here; new boards 8 and 5
        // replace the feed with that of 8. With no boards and no feed, both sides are null and
        // this also returns, so the remove below always has a fragment.
        if (TextUtils.equals(cid, shown == null ? null : shown.getArguments().getString("cid"))) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (cid == null) {
            transaction.remove(shown);
        } else {
            NewsListFragment fragment = new NewsListFragment();
            Bundle args = new Bundle();
            args.putString("cid", cid);
            fragment.setArguments(args);
            transaction.replace(R.id.fl_news, fragment);
        }
        // The answer may come after onSaveInstanceState.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Sends the board ids in their shown order.
     */
    private void saveOrder() {
        // The pinned first board is included, so the server gets the complete order.
        String[] ids = new String[boards.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = boards.get(i).getId();
        }
        // Neither outcome changes the screen, which already shows the new order.
        HttpRequest.sort(this, "", ids, new HttpRequestCallback<BaseVo<BaseVariable>>() {
            @Override
            public void onSuccess(BaseVo<BaseVariable> data) {
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }
}
