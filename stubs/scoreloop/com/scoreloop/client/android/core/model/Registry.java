// Stand-in for the Scoreloop game server behind com.scoreloop.client.android.core (not an SDK type):
// the players of this process in memory, used by the stand-in's controllers. A request that can't
// be met throws, and the controller reports it through requestControllerDidFail.
package com.scoreloop.client.android.core.model;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Keeps every player in a static map for the life of the process, so only the session player's id
 * outlives a restart, while other players, scores, buddies and contexts do not. Requests are
 * synchronized on the class, and each controller call copies data between a Player and a User.
 */
public final class Registry
{
	private static class Player
	{
		final String id;
		String login;
		final Set<String> buddies = new LinkedHashSet<String>();
		HashMap<String, Object> context;
		Double score;
		Date lastActiveAt = new Date();

		Player(String id)
		{
			this.id = id != null ? id : UUID.randomUUID().toString();
		}
	}

	private static final Map<String, Player> sPlayers = new LinkedHashMap<String, Player>();
	private static Context sContext;

	private Registry()
	{
	}

	static synchronized void start(Context context)
	{
		sContext = context;
		if (Session.sCurrent == null)
		{
			// the device keeps its player's id, so a later start of the game is the same player
			File kept = new File(context.getFilesDir(), "scoreloop_player");
			try
			{
				// Only the id is read back, so a restarted game gets a fresh generated login and
				// no score, even for a player it has seen before.
				String id = kept.exists() ? new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8) : null;
				Player p = add(null, id);
				Files.write(kept.toPath(), p.id.getBytes(StandardCharsets.UTF_8));
				Session.sCurrent = new Session(new User(p.id));
			}
			catch (IOException e)
			{
				throw new IllegalStateException(e);
			}
		}
	}

	static synchronized User register(String login, Double score, Map<String, Object> context)
	{
		checkLogin(login, null);
		Player p = add(login);
		p.score = score;
		p.context = context != null ? new HashMap<String, Object>(context) : null;
		return user(p);
	}

	private static Player add(String login)
	{
		return add(login, null);
	}

	private static Player add(String login, String id)
	{
		Player p = new Player(id);
		// a new account gets a name of its own until the player picks one
		p.login = login != null ? login : "player-" + p.id.substring(0, 8);
		sPlayers.put(p.id, p);
		return p;
	}

	private static void checkLogin(String login, Player owner)
	{
		if (login == null || login.length() == 0)
			throw new IllegalArgumentException("empty login");
		for (Player p : sPlayers.values())
			if (p != owner && login.equals(p.login))
				throw new IllegalArgumentException("login already taken: " + login);
	}

	private static User user(Player p)
	{
		User u = new User(p.id);
		u.mLogin = p.login;
		u.mLastActiveAt = p.lastActiveAt;
		return u;
	}

	private static Player player(User u)
	{
		Player p = u != null ? sPlayers.get(u.getIdentifier()) : null;
		if (p == null)
			throw new IllegalArgumentException("unknown user " + u);
		return p;
	}

	/** The session player, marked active now. */
	private static Player me()
	{
		Player p = sPlayers.get(Session.sCurrent.getUser().getIdentifier());
		p.lastActiveAt = new Date();
		return p;
	}

	private static Player own(User u)
	{
		if (u != Session.sCurrent.getUser())
			throw new IllegalArgumentException("not the session user: " + u);
		return me();
	}

	public static synchronized void loadUser(User u)
	{
		Player p = player(u);
		u.mLogin = p.login;
		u.mLastActiveAt = p.lastActiveAt;
	}

	public static synchronized void submitUser(User u)
	{
		Player p = own(u);
		checkLogin(u.mLogin, p);
		p.login = u.mLogin;
	}

	public static synchronized void loadBuddies(User u)
	{
		ArrayList<User> list = new ArrayList<User>();
		for (String id : player(u).buddies)
			list.add(user(sPlayers.get(id)));
		u.mBuddies = list;
	}

	public static synchronized void setBuddy(User u, boolean add)
	{
		Player p = player(u);
		Player me = me();
		if (p == me)
			throw new IllegalArgumentException("the session user can't be a buddy of itself");
		if (add)
			me.buddies.add(p.id);
		else
			me.buddies.remove(p.id);
	}

	public static synchronized void loadContext(User u)
	{
		Player p = player(u);
		u.mContext = p.context != null ? new HashMap<String, Object>(p.context) : new HashMap<String, Object>();
	}

	public static synchronized void submitContext(User u)
	{
		own(u).context = u.mContext != null ? new HashMap<String, Object>(u.mContext) : null;
	}

	public static synchronized void submitScore(Score score)
	{
		me().score = score.getResult();
	}

	/** The players of the list who have a score, best first. */
	private static ArrayList<Player> ranked(SearchList list)
	{
		Player me = sPlayers.get(Session.sCurrent.getUser().getIdentifier());
		ArrayList<Player> ranked = new ArrayList<Player>();
		for (Player p : sPlayers.values())
			if (p.score != null && (list != SearchList.BUDDIES || p == me || me.buddies.contains(p.id)))
				ranked.add(p);
		ranked.sort((a, b) -> Double.compare(b.score, a.score));
		return ranked;
	}

	public static synchronized int countScores(SearchList list)
	{
		return ranked(list).size();
	}

	/** Ranks start+1 to start+length of the list. */
	public static synchronized ArrayList<Score> loadScores(SearchList list, int start, int length)
	{
		ArrayList<Player> ranked = ranked(list);
		ArrayList<Score> scores = new ArrayList<Score>();
		for (int i = Math.max(start, 0); i < ranked.size() && i < start + length; i++)
		{
			Score s = new Score(ranked.get(i).score, null);
			s.mRank = i + 1;
			s.mUser = user(ranked.get(i));
			scores.add(s);
		}
		return scores;
	}

	/** Other players whose login is one of the given texts. */
	private static ArrayList<User> find(Set<String> logins)
	{
		Player me = sPlayers.get(Session.sCurrent.getUser().getIdentifier());
		ArrayList<User> found = new ArrayList<User>();
		for (Player p : sPlayers.values())
			if (p != me && p.login != null && logins.contains(p.login))
				found.add(user(p));
		return found;
	}

	public static synchronized ArrayList<User> searchByLogin(String login)
	{
		Set<String> logins = new HashSet<String>();
		logins.add(login);
		return find(logins);
	}

	/** Matches logins with the display names and e-mail addresses of the device contacts. */
	public static synchronized ArrayList<User> searchByAddressBook()
	{
		Set<String> names = new HashSet<String>();
		try
		{
			Cursor c = sContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[] {
					ContactsContract.Data.DISPLAY_NAME, ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1 }, null, null, null);
			if (c != null)
			{
				while (c.moveToNext())
				{
					names.add(c.getString(0));
					if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(c.getString(1)))
						names.add(c.getString(2));
				}
				c.close();
			}
		}
		catch (RuntimeException e)
		{
			// no contacts provider or no READ_CONTACTS permission: no contact matches
		}
		return find(names);
	}

	public static void acceptTerms()
	{
		Session.sCurrent.mTerms.mStatus = TermsOfService.Status.ACCEPTED;
	}
}
