/*
 * Routes requests for screens, dialogs and game events to the right thread: most public methods
 * post their work to a Handler, and a few others apply it directly in the caller's thread, while
 * render drains events that other threads queued under this object's lock. showWindow swaps
 * full-screen menus, and render advances the game timer before drawing the game screen once per
 * frame. The dolphin-train flag, set and cleared by the two train methods, decides which UI
 * getActiveUI returns. One shared instance is reached through instance().
 */
package com.caltania.windows;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.caltania.dolphinplay.DolphinPlayApplication;
import com.caltania.dolphinplay.Scene;
import com.caltania.helpers.Database;
import com.caltania.helpers.GameTimer;
import com.caltania.helpers.Log;
import com.caltania.helpers.SoundHelper;
import com.caltania.missions.TSMissionData;
import com.caltania.persistance.FishState;
import com.caltania.persistance.Mastery;
import com.caltania.tools.ToolBase;

import java.util.ArrayList;

public class WindowHelper {

    /**
     * Filled in by WindowHelperActivity's constructor.
     */
    public WindowHelperActivity mHelperActivity;
    /**
     * Last window type requested through showWindow, so that asking again for the same type does
     * nothing.
     */
    private TSWindowEnum mCurrentWindowType;

    /**
     * Queues an event for the next render call; this lock is the one render holds while draining
     * the list, so events added from other threads are neither lost nor run twice.
     */
    public synchronized void addDefferedEvent(DefferedEventType event) {
        arrDefferedEvents.add(event);
    }
    /**
     * Set by every constructor call as well as by instance(), so the last WindowHelper built is
     * the one instance() returns.
     */
    private static WindowHelper mInstance;
    /**
     * Guarded by this object's monitor; duplicates are kept and each one runs.
     */
    private ArrayList<DefferedEventType> arrDefferedEvents = new ArrayList<DefferedEventType>();
    /**
     * A Handler made with no Looper binds to the Looper of the thread that builds WindowHelper, so
     * posted Runnables run on that thread.
     */
    private Handler mHandler = new Handler();
    public ScreenBase mCurrentScreen;
    public ScreenGame mGameScreen;
    public DialogTutorial mTutorialDialog = null;
    private DolphinPlayApplication mainActivity = DolphinPlayApplication.instance();

    /**
     * Registers itself as the shared instance before the game screen is created.
     */
    public WindowHelper() {
        mInstance = this;
        mGameScreen = new ScreenGame(mainActivity);
    }

    /**
     * Creates the instance on first use; the check is not synchronized.
     */
    public static WindowHelper instance() {
        if (mInstance == null) {
            mInstance = new WindowHelper();
        }
        return mInstance;
    }

    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Posts the swap, so the screen change runs on the Handler's thread and not on the caller's.
     */
    public void showWindow(final TSWindowEnum enWin) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                showWindowA(enWin);
            }
        });
    }

    public void showLoading(Boolean bShow) {
    }

    /**
     * Does nothing if enWin equals the last requested type, so showing the same window twice in a
     * row builds only one screen. The type is recorded before the switch, even for values with no
     * case.
     */
    private void showWindowA(TSWindowEnum enWin) {
            if (mCurrentWindowType != enWin) {
                mCurrentWindowType = enWin;
                ScreenBase screen = null;
                switch (enWin) {

                    // Only this case dismisses a screen, and it leaves screen null so nothing new
                    // is shown.
                    case we_CloseWindow:
                        if (mCurrentScreen != null) {
                            mCurrentScreen.dismiss();
                            mCurrentScreen = null;
                        }
                        break;

                    case we_MainMenu:
                        screen = new ScreenMainMenu();
                        break;

                    case we_StoreRoot:
                        screen = new ScreenStoreRoot();
                        break;

                    case we_StoreCreatures:
                        screen = new ScreenStore();
                        // The five store cases share one ScreenStore class and tell it apart only
                        // by this static category id, set after construction and before show.
                        ScreenStore.setCategoryId(Database.TSDatabaseCategoryEnum.CAT_CREATURES.id);
                        break;

                    case we_StorePlants:
                        screen = new ScreenStore();
                        ScreenStore.setCategoryId(Database.TSDatabaseCategoryEnum.CAT_PLANTS.id);
                        break;

                    case we_StoreAccessories:
                        screen = new ScreenStore();
                        ScreenStore.setCategoryId(Database.TSDatabaseCategoryEnum.CAT_ACCESSORIES.id);
                        break;

                    case we_StoreDecorations:
                        screen = new ScreenStore();
                        ScreenStore.setCategoryId(Database.TSDatabaseCategoryEnum.CAT_DECORATIONS.id);
                        break;

                    case we_StoreBackgrounds:
                        screen = new ScreenStore();
                        ScreenStore.setCategoryId(Database.TSDatabaseCategoryEnum.CAT_BACKGROUNDS.id);
                        break;

                    case we_FishProperty:
                        screen = new ScreenFishProperty();
                        break;

                    case we_PlantProperty:
                        screen = new ScreenPlantProperty();
                        break;

                    case we_DeadFishProperty:
                        screen = new ScreenDeadFishProperty();
                        break;

                    case we_Missions:
                        screen = new ScreenMissions();
                        break;

                    case we_IAP:
                        screen = new ScreenIAP();
                        break;

                    case we_DailyBonus:
                        screen = new ScreenDailyReward();
                        break;

                    case we_BLChooseSlot:
                        screen = new ScreenBLChooseSlot();
                        break;

                    case we_BLSlot:
                        screen = new ScreenBL();
                        break;

                    case we_Help:
                        screen = new ScreenHelp();
                        break;
                    case we_VisitFAQ:
                        screen = new ScreenVisitFAQ();
                        break;

                    case we_SelectBreedingLabFish:
                        screen = new ScreenBLSelectFish();
                        break;

                    case we_Events:
                        screen = new ScreenEvents();
                        break;
                }

                // A failure while showing is logged and not rethrown, so the posted Runnable never
                // throws out into the Handler.
                if (screen != null) {
                    try {
                        screen.show();
                    } catch (Exception ex) {
                        Log.logErr(ex);
                    }
                }
                Log.logInfo("Creating window");
            }
    }

    public void gameScreenInitialLoad() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                mGameScreen.load();
            }
        });
    }

    /**
     * Called once per frame, with queued events applied before the timer and the game screen.
     */
    public void render(SpriteBatch batch) {
        // Events queued from other threads are applied here, on the render thread, under the lock
        // that addDefferedEvent takes
        synchronized (this) {
            if (arrDefferedEvents.size() > 0) {
                // The whole list runs under the lock and is then cleared in one step, so an event
                // is never run on two frames.
                for (DefferedEventType e : arrDefferedEvents) {
                    switch (e) {
                        case RECREATE_TANKSLIST:
                            getUI().recreateTanksScroll();
                            break;
                        case SELL_ADULT_FISH:
                            Scene.instance().performSellAdultFish();
                            break;
                        case INSTANT_GROW_FISH:
                            Scene.instance().performInstantGrow();
                            break;
                    }
                }
                arrDefferedEvents.clear();
            }
        }
        // The timer advances before drawing, and any exception is logged so a single bad frame
        // does not stop the render loop.
        try {
            GameTimer.processFrame();
            mGameScreen.render(batch);
        } catch (Exception ex) {
            Log.logErr(ex);
        }
    }

    public void updateImageForMenuButton(final ToolBase.EToolType tt, final String imageName) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                mGameScreen.updateImageForMenuButton(tt, imageName);
            }
        });
    }

    /**
     * While the dolphin train is running, input and drawing go to the train UI; otherwise they go
     * to the main game UI.
     */
    public UIBase getActiveUI() {
        return instance().isDrawDolphinTrain() ? getDTUI() : getUI();
    }

    public UI getUI() {
        return mGameScreen.getUI();
    }

    public UIBase getDTUI() {
        return mGameScreen.getDTUI();
    }

    public void showEarningMessageBox(String strMessage) {
    }

    /**
     * The flag is set first so getActiveUI switches at once, while the window close is only posted
     * and runs later on the Handler's thread.
     */
    public void showDolphinTrainScene() {
        mDrawDolphinTrain = true;
        WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);
        DTScene.instance().startTrain();
        SoundHelper.instance().playSound(SoundHelper.ESoundType.eSndTrainMusic);
    }

    /**
     * Needs a selected fish: it unfreezes that fish, resets the dolphin's rotation and then clears
     * the selection, so calling it with none selected would dereference null.
     */
    public void closeDolphinTrainScreen() {
        mDrawDolphinTrain = false;
        FishState.getSelectedFish().freezed = false;
        DTScene.instance().mDolphinAni.getTexture().setAngle(0);
        FishState.setSelectedFish(null);
        SoundHelper.instance().playSound(SoundHelper.ESoundType.eSndGameMusic);
    }
    /**
     * Work that is queued by addDefferedEvent and performed inside render.
     */
    public enum DefferedEventType {
        RECREATE_TANKSLIST,
        SELL_ADULT_FISH,
        INSTANT_GROW_FISH,
    }
    private boolean mDrawDolphinTrain = false;

    public boolean isDrawDolphinTrain() {
        return mDrawDolphinTrain;
    }

    /**
     * A null context falls back to the application instance.
     */
    public MessageBox getOkMessageBox(final Context context, final String text, final boolean onlyok) {
        final Context ctx = (context == null) ? mainActivity : context;
        return new MessageBox(ctx, text, onlyok);
    }
    public MessageBox getOkMessageBox(final String text, final boolean onlyok) {
        return getOkMessageBox(mainActivity, text, onlyok);
    }
    /**
     * Only the show is posted; the box itself can be built on any thread through getOkMessageBox.
     */
    public void showOkMessageBox(final MessageBox mb) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                mb.show();
            }
        });
    }

    /**
     * m.Task is used as a format string whose first argument is Limit already turned into decimal
     * text, so a Task of "Feed %s fish" with Limit 5 gives "Feed 5 fish".
     */
    public void showMissionInfo(TSMissionData m) {
        getUI().showMissionPanel(String.format(m.Task, String.format("%d", m.Limit)));
    }

    public void showRenameDialog(final Renameable renameable) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                Activity act = mainActivity;
                // If the renameable object is itself an Activity, it hosts the dialog; otherwise
                // the application instance does.
                if (Activity.class.isAssignableFrom(renameable.getClass())) {
                   act = (Activity)renameable;
                }
                DialogRename dlg = new DialogRename(act, renameable);
                dlg.show();
            }
        });
    }

    public void showMasteryInfo(final int fishId) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                DialogMasteryInfo dlg = new DialogMasteryInfo(mainActivity, fishId);
                dlg.show();
            }
        });
    }

    public void showMasteryLevelUp() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Which fish is shown is read from Mastery when the Runnable runs, not when the
                // level-up is requested.
                DialogMasteryLevel dlg = new DialogMasteryLevel(mainActivity, Mastery.instance().getFishToShow());
                dlg.show();
            }
        });
    }

    /**
     * Keeps a single tutorial dialog: it is created once, dismissed if it is already showing, and
     * then has onBecomeVisible called before each show.
     */
    public void showTutorialWindow() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mTutorialDialog == null) {
                    mTutorialDialog = new DialogTutorial(mainActivity);
                }
                else if (mTutorialDialog != null && mTutorialDialog.isShowing())
                {
                    mTutorialDialog.dismiss();
                }

                mTutorialDialog.onBecomeVisible();
                mTutorialDialog.show();
            }
        });
    }

    /**
     * Not posted, so it runs on the caller's thread, unlike showTutorialWindow.
     */
    public void hideTutorialWindow()
    {
        if (mTutorialDialog != null && mTutorialDialog.isShowing())
        {
            mTutorialDialog.dismiss();
        }
    }

    /**
     * This and the dialog methods below each build a new dialog on every call, on the Handler's
     * thread.
     */
    public void showSocialDialogue() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                SocialDialogue dlg = new SocialDialogue();
                dlg.show();
            }
        });
    }

    public void showLoadingScreen(boolean show) {
    }

    public void showLeaderboardDialogue() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                ScoreloopLeaderboards dlg = new ScoreloopLeaderboards(mainActivity);
                dlg.show();
            }
        });
    }

    public void showMyFriendsDialogue() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                ScoreloopMyFriends dlg = new ScoreloopMyFriends(mainActivity);
                dlg.show();
            }
        });
    }

    public void showProfileUserName() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                ProfileDialogue dlg = new ProfileDialogue(mainActivity);
                dlg.show();
            }
        });
    }
    public void showFriendsList() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                ScoreloopFriends dlg = new ScoreloopFriends(mainActivity);
                dlg.show();
            }
        });
    }

    public void showRecentActivity() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                ScoreloopVisitors dlg = new ScoreloopVisitors();
                dlg.show();
            }
        });
    }

    /**
     * The flag is passed on to the dialog, which records whether it was opened from the
     * leaderboards.
     */
    public void showBuddy(final boolean isFromLeaderboards) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                ScoreloopBuddy dlg = new ScoreloopBuddy(mainActivity, isFromLeaderboards);
                dlg.show();
            }
        });
    }


}
