/*
 * Checks an article card's mask buttons against the local NewsServer, which records votes and
 * stored articles per device id. Each click is followed by Backend.waitFor, which polls until the
 * server's record and the button's drawable both agree. dislikeThenFavouriteAndBack runs one
 * shared sequence on a channel row and on a search result page. A third test removes the active
 * network and checks that the card only toasts and the server records nothing.
 */
package com.galvedex.news.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.galvedex.news.AppApplication;
import com.galvedex.news.Backend;
import com.galvedex.news.R;
import com.galvedex.news.adapter.ArticleListAdapter;
import com.galvedex.news.server.NewsServer;
import com.galvedex.news.vo.Article;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Like, dislike, favourite and share from the long-press mask of an article card, on a channel's
 * pages and on the search screen's news pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleCardActionsTest {

    /**
     * Fresh per test; its vote, stored, articleIds and uninterested queries are what the screens
     * are checked against.
     */
    private NewsServer server;

    @Before
    public void setUp() {
        server = Backend.server();
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, so icon state can be
     * compared with R.drawable constants.
     */
    private static int icon(View v) {
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    /**
     * Runs the main looper's queued tasks, such as the mask display posted after a long press.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens channel 2 and waits for the first row of its first page. */
    private ArticleListActivity openChannel() throws Exception {
        // The "id" extra selects the channel. setup() takes the activity through create, start,
        // resume and visible.
        final ArticleListActivity a = Robolectric.buildActivity(ArticleListActivity.class,
                new Intent().putExtra("id", "2")).setup().get();
        // Page 0 may not exist yet while the first answer is loading, hence the null check before
        // the child count.
        Backend.waitFor(() -> firstList(a) != null && firstList(a).getChildCount() > 0);
        return a;
    }

    private static ListView firstList(ArticleListActivity a) {
        // Pager pages carry their position as their view tag.
        return (ListView) ((ViewPager) a.findViewById(R.id.pager)).findViewWithTag(0);
    }

    /** Dislike turns the like off, then favourite and unfavourite; each waits for server and icon. */
    private void dislikeThenFavouriteAndBack(final String device, final String nid, final View zan,
                                             final View unzan, final View collect) throws Exception {
        unzan.performClick();
        // After a dislike the server's vote is "2", where a like gives "1". The like icon falling
        // back to its dark drawable shows that a dislike clears the like.
        Backend.waitFor(() -> "2".equals(server.vote(device, nid)) && icon(unzan) == R.drawable.action_dislike_active);
        assertEquals(R.drawable.action_like_dark, icon(zan));
        collect.performClick();
        // A second click on the same button undoes the first, so favourite toggles on both the
        // server and the icon.
        Backend.waitFor(() -> server.stored(device).contains(nid) && icon(collect) == R.drawable.action_saved);
        collect.performClick();
        Backend.waitFor(() -> !server.stored(device).contains(nid) && icon(collect) == R.drawable.action_save_dark);
    }

    @Test
    public void channelCardActionsAgreeWithServer() throws Exception {
        // The device id under which the server files this app's votes and stored articles.
        final String device = AppApplication.deviceId;
        ArticleListActivity a = openChannel();
        ListView list = firstList(a);
        Article article = (Article) list.getAdapter().getItem(0);
        final String nid = article.getNewsid();
        // The long press is consumed, so its release opens no article over the mask.
        assertTrue(list.getChildAt(0).performLongClick());
        // The mask is shown only after the looper runs, so it is idled before the visibility
        // check.
        idle();
        View row = list.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.share_mask).getVisibility());
        final View zan = row.findViewById(R.id.zan_img);
        final View unzan = row.findViewById(R.id.unzan_img);
        final View collect = row.findViewById(R.id.collect_img);

        zan.performClick();
        Backend.waitFor(() -> "1".equals(server.vote(device, nid)) && icon(zan) == R.drawable.action_like_active);
        // A like leaves the dislike icon in its dark drawable.
        assertEquals(R.drawable.action_dislike_dark, icon(unzan));
        // The server refuses the same vote twice; its message is shown and the icons stay.
        zan.performClick();
        // The refusal arrives asynchronously, so the test waits on the latest toast text rather
        // than asserting at once.
        Backend.waitFor(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.action_like_active, icon(zan));

        dislikeThenFavouriteAndBack(device, nid, zan, unzan, collect);

        row.findViewById(R.id.share_img).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The share extras are compared with the very Article this row was bound to.
        assertEquals(nid, share.getStringExtra("id"));
        assertEquals(article.getImg(), share.getStringExtra("imageUrl"));
        assertEquals(article.getTitle(), share.getStringExtra("title"));
        assertEquals(article.getUrl(), share.getStringExtra("contentUrl"));

        // A reused row shows the state of the article it is bound to now.
        ArticleListAdapter adapter = new ArticleListAdapter(a);
        Gson gson = new Gson();
        adapter.setArticleList(Arrays.asList(
                gson.fromJson("{newsid:'1',pubtime:'1500000000',store:'1',pracis:'2',height:'1',width:'2'}", Article.class),
                gson.fromJson("{newsid:'2',pubtime:'1500000000',store:'0',pracis:'1',keyword:'K',height:'1',width:'2'}", Article.class)));
        View reused = adapter.getView(0, null, list);
        // The first article has no keyword and its cat_name is gone. The second has one, and after
        // rebinding cat_name is visible again.
        assertEquals(View.GONE, reused.findViewById(R.id.cat_name).getVisibility());
        adapter.getView(1, reused, list);
        assertEquals(R.drawable.action_save_dark, icon(reused.findViewById(R.id.collect_img)));
        assertEquals(R.drawable.action_like_active, icon(reused.findViewById(R.id.zan_img)));
        assertEquals(R.drawable.action_dislike_dark, icon(reused.findViewById(R.id.unzan_img)));
        assertEquals(View.VISIBLE, reused.findViewById(R.id.cat_name).getVisibility());
    }

    @Test
    public void searchPageCardActionsAgreeWithServerAndShareCarriesTheId() throws Exception {
        final String device = AppApplication.deviceId;
        // The search is fired through the editor action, as the keyboard's search key would fire
        // it.
        final SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) s.findViewById(R.id.content)).setText("科技");
        ((EditText) s.findViewById(R.id.content)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ViewPager news = (ViewPager) s.findViewById(R.id.news);
        // Page 0 of the news pager exists only once the search answer has been bound.
        Backend.waitFor(() -> news.findViewWithTag(0) != null);
        View page = news.findViewWithTag(0);
        // On the search page the mask appears without idling the looper.
        page.performLongClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.share_mask).getVisibility());
        // The card on page 0 is taken to be the first article the server lists for channel 2.
        final String nid = server.articleIds("2").get(0);
        final View zan = page.findViewById(R.id.zan_img);
        final View unzan = page.findViewById(R.id.unzan_img);
        final View collect = page.findViewById(R.id.collect_img);

        zan.performClick();
        Backend.waitFor(() -> "1".equals(server.vote(device, nid)) && icon(zan) == R.drawable.action_like_active);
        dislikeThenFavouriteAndBack(device, nid, zan, unzan, collect);

        page.findViewById(R.id.share_img).performClick();
        Intent share = shadowOf(s).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(nid, share.getStringExtra("id"));
        // Here the image URL is checked by its id-based suffix, as no Article object is at hand.
        assertTrue(share.getStringExtra("imageUrl").endsWith("/img/news-" + nid + ".png"));
    }

    @Test
    public void offlineCardActionsShowNoNetworkAndSendNothing() throws Exception {
        String device = AppApplication.deviceId;
        ArticleListActivity a = openChannel();
        ListView list = firstList(a);
        String nid = ((Article) list.getAdapter().getItem(0)).getNewsid();
        View row = list.getChildAt(0);
        Context app = RuntimeEnvironment.getApplication();
        // With a null active network the app sees no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        row.findViewById(R.id.collect_img).performClick();
        // The toast is checked with no wait, so it must be raised during the click itself.
        assertEquals("网络无连接", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.action_save_dark, icon(row.findViewById(R.id.collect_img)));
        // Clearing the toast record makes the next check prove that the like click raised its own
        // toast.
        ShadowToast.reset();
        row.findViewById(R.id.zan_img).performClick();
        assertEquals("网络无连接", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.action_like_dark, icon(row.findViewById(R.id.zan_img)));
        // Both requests return before anything is sent.
        assertFalse(server.stored(device).contains(nid));
        // A null vote means the server holds none for this device and article.
        assertNull(server.vote(device, nid));
    }
}
