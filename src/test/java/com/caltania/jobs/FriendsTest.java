/*
 * Checks the friends list. Four users are signed in so they can be found, and a content provider
 * stands in for the device contacts. Searching by user name adds one friend. Searching the address
 * book adds the contacts who play, matched by e-mail address or by name. A repeated address-book
 * search must report that nobody new plays. Viewing a friend opens the buddy window, and Back
 * returns to the social dialogue without the leaderboards.
 */
package com.caltania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.widget.EditText;
import android.widget.ListView;

import com.caltania.GameTest;
import com.caltania.dolphinplay.R;
import com.caltania.social.SocialManager;
import com.caltania.windows.ScoreloopBuddy;
import com.caltania.windows.ScoreloopFriends;
import com.caltania.windows.ScoreloopLeaderboards;
import com.caltania.windows.SocialDialogue;
import com.scoreloop.client.android.core.model.Client;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The friends list; find friends by user name and from the address book; view a friend. */
public class FriendsTest extends GameTest {
    @Test
    public void findAndViewFriends() throws Exception {
        startGame();
        // One user signs in under an e-mail address, so the address-book search can find that
        // contact by e-mail.
        Client.signIn("Ann", null, null);
        Client.signIn("cy@mail.example", null, null);
        Client.signIn("Dee", null, null);
        Client.signIn("Eve", null, null);
        // Registers the provider below under the contacts authority, so the address-book search
        // reads its rows.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);

        menu(R.id.btnFriends);
        click(window(SocialDialogue.class), R.id.btnMyFriends);
        ScoreloopFriends friends = window(ScoreloopFriends.class);
        ListView list = friends.findViewById(R.id.friendsListView);

        click(friends, R.id.friendsFindBtn);
        // Item 1 of the find dialog opens the search by user name.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        AlertDialog byName = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(byName).getView()).setText("Ann");
        byName.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Only the matching user is added, so the list holds one row.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(text(list.getAdapter().getView(0, null, list)).contains("Ann"));

        click(friends, R.id.friendsFindBtn);
        // Item 0 of the find dialog searches the address book.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        // Two contacts match, one by e-mail and one by name, which brings the list to 3 with the
        // friend found by name.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(3, SocialManager.instance().getBuddies().size());

        // everybody in the address book is a friend already
        click(friends, R.id.friendsFindBtn);
        // A second address-book search finds only contacts who are friends already.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        assertTrue(text(ShadowAlertDialog.getLatestAlertDialog()).contains("Nobody from your address book plays yet."));
        // This message is dismissed before a friend is viewed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The third row must belong to the contact matched by name, and the buddy window's text
        // confirms it.
        list.getAdapter().getView(2, null, list).findViewById(R.id.viewFriendBtn).performClick();
        idle();
        ScoreloopBuddy buddy = window(ScoreloopBuddy.class);
        assertTrue(text(buddy).contains("Dee"));
        // Back must return to the social dialogue, with no leaderboards window in between.
        click(buddy, R.id.btnBack);
        window(SocialDialogue.class);
        assertTrue(openDialogs().stream().noneMatch(d -> d instanceof ScoreloopLeaderboards));
    }

    /** The device's contacts: Cy with his e-mail address, Dee by name. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // The uri, columns and selection are ignored, so every query gets the same two rows.
            // DATA1 holds the e-mail address for the e-mail row and the name for the name row.
            MatrixCursor c = new MatrixCursor(new String[] { Data.DISPLAY_NAME, Data.MIMETYPE, Data.DATA1 });
            c.addRow(new Object[] { "Cy Young", Email.CONTENT_ITEM_TYPE, "cy@mail.example" });
            c.addRow(new Object[] { "Dee", StructuredName.CONTENT_ITEM_TYPE, "Dee" });
            return c;
        }

        /**
         * Returning true from onCreate lets the provider be used; the other methods are stubs that
         * the search does not need.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String where, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }
}
