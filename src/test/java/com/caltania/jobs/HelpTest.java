/*
 * Drives the help window's two buttons. Confirming the e-mail prompt must start a chooser that
 * wraps a send intent whose stream is the log file. The FAQ button must replace the help window
 * with one whose web view loads the configured FAQ address.
 */
package com.caltania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.caltania.GameTest;
import com.caltania.dolphinplay.R;
import com.caltania.helpers.Log;
import com.caltania.transaction.Config;
import com.caltania.windows.ScreenHelp;
import com.caltania.windows.ScreenVisitFAQ;

import org.junit.Test;

/** Help sends an e-mail with the log attached, and shows the FAQ page. */
public class HelpTest extends GameTest {
    @Test
    public void sendMailAndVisitFaq() throws Exception {
        startGame();
        menu(R.id.btnHelp);

        click(window(ScreenHelp.class), R.id.helpBtnSendEmail);
        AlertDialog confirm = window(AlertDialog.class);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the positive button's handler start its activity before the shadow is asked for it.
        idle();
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser holds the mail intent as its EXTRA_INTENT, so the action and the attachment
        // are checked on that inner intent.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(Uri.parse(Log.instance().getFileName()), mail.getParcelableExtra(Intent.EXTRA_STREAM));

        click(window(ScreenHelp.class), R.id.helpBtnVisitFAQ);
        ScreenVisitFAQ faq = window(ScreenVisitFAQ.class);
        // Help must be closed once the FAQ window is up.
        assertTrue(openDialogs().stream().noneMatch(d -> d instanceof ScreenHelp));
        WebView web = faq.findViewById(R.id.webview);
        assertEquals(Config.addressFAQ, shadowOf(web).getLastLoadedUrl());
    }
}
