/*
 * Exchanges guest-visit records with a remote service. Each request is built as Params, run
 * through TransactionManager with this object as callback, and tagged with one of four transaction
 * names. operationSuccess parses the XML reply and routes it by that name: it fills the player's
 * own visitor list plus the server time, fills the visited host's list, or issues a fresh read
 * after a removal. The query methods scan the list matching the current tank's owner, chosen
 * through SocialManager.isFriendTank, for clean and feed entries. A Feedback set beforehand is
 * told once when a read finishes and then dropped.
 */
package com.caltania.social;

import com.caltania.dolphinplay.Scene;
import com.caltania.helpers.Helper;
import com.caltania.helpers.Log;
import com.caltania.transaction.Feedback;
import com.caltania.transaction.Params;
import com.caltania.transaction.Transaction;
import com.caltania.transaction.TransactionManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class SocialGuests implements Feedback {
	
	/**
	 * These names tag transactions and are compared in operationSuccess to tell which request a
	 * reply belongs to.
	 */
	final String trHostRead = "visitHostRead";
	final String trRead = "visitRead";
	final String trAdd = "visitAdd";
	final String trRemove = "visitRemove";
	
	/**
	 * Set only by replies to the player's own read.
	 */
	Date _serverTime;
	/**
	 * Both lists stay null until the first successful read of their kind; later reads clear and
	 * refill the same objects.
	 */
	List<GuestEntry> _arrVisitors;
	List<GuestEntry> _arrHostVisitors;
	/**
	 * One-shot listener: it is cleared after being notified, so it must be set again before each
	 * read whose completion matters.
	 */
	Feedback _feedback;
	
	String getVisitsUrl() {
		return String.format("https://%s/guests.aspx", "api.aquarium.example");
	}
	
	public List<GuestEntry> getVisitors() {
		return _arrVisitors;
	}
	
	public List<GuestEntry> getHostVisitors() {
		return _arrHostVisitors;
	}
	
	public Date getServerTime() {
		return _serverTime;
	}
	
	public void setFeedbackObject(Feedback feedback) {
		_feedback = feedback;
	}
	
	public static class GuestEntry {
		
		public String userId;
		public EGuestAction action;
		public int tankId;
		public Date date;
		public int profit;
		public int score;
	}
	
	public enum EGuestAction {
		
		eJustVisit(0),
		eCleanedTank(1),
		eFedFish(2),
		eTrainDolphins(3);
		
		int _id;
		
		private EGuestAction(int id){
			_id = id;
		}
		
		public int getId(){
			return _id;
		}
		
		/**
		 * Ids outside 0–3 fall back to eJustVisit instead of failing.
		 */
		public static EGuestAction getById(int id){
			EGuestAction result;
			
			switch (id) {
				case 0: result = eJustVisit; break;
				case 1: result = eCleanedTank; break;
				case 2: result = eFedFish; break;
				case 3: result = eTrainDolphins; break;
				default:
					result = eJustVisit;
					break;
			}
			
			return result;
		}
	}
	
	public void addMyVisit(EGuestAction action, int profit, int score) {
		
		Params params = new Params();
		params.add("uid", SocialManager.instance().getSessionUserId());
		params.add("command", "guestAdd");
		params.add("host_uid", SocialManager.instance().getHostUserId());
		// The current tank's database id is sent as tank_fileName, and the action's numeric id as
		// data.
		params.add("tank_fileName", Helper.toString((int)Scene.instance().getCurrentTank().getDatabaseId()));
		params.add("data", Helper.toString(action.getId()));
		params.add("profit", Helper.toString(profit));
		params.add("score", Helper.toString(score));
		
		Transaction tr = TransactionManager.instance().createTransaction(getVisitsUrl(), params, trAdd);
		TransactionManager.instance().runTransaction(tr, this);
	}

	public void readVisits() {

		Params params = new Params();
		params.add("uid", SocialManager.instance().getSessionUserId());
		params.add("command", "guestRead");
		
		Transaction tr = TransactionManager.instance().createTransaction(getVisitsUrl(), params, trRead);
		TransactionManager.instance().runTransaction(tr, this);

	}
	
	/**
	 * Sends the same guestRead command as readVisits but for another user's id, tagged trHostRead
	 * so the reply fills the host list and leaves the server time alone.
	 */
	public void readHostVisits(String identifier) {

		Params params = new Params();
		params.add("uid", identifier);
		params.add("command", "guestRead");
		
		Transaction tr = TransactionManager.instance().createTransaction(getVisitsUrl(), params, trHostRead);
		TransactionManager.instance().runTransaction(tr, this);
	}

	public void removeVisits() {
		
		Params params = new Params();
		params.add("uid", SocialManager.instance().getSessionUserId());
		params.add("command", "guestRemove");
		
		Transaction tr = TransactionManager.instance().createTransaction(getVisitsUrl(), params, trRemove);
		TransactionManager.instance().runTransaction(tr, this);
		// null until the first read, which then finds the visits already removed
		if (_arrVisitors != null)
			_arrVisitors.clear();
	}

	@Override
	public void operationSuccess(Transaction t) {
		
		Log.logInfo("visits response:%s", new String(t.getBytes()));
		
		Document doc = null;
		
		// A parse failure prints the stack trace and returns below, leaving the lists and the
		// feedback untouched.
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// refuse DOCTYPE declarations so the response cannot pull in external entities
			try {
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				dbf.setExpandEntityReferences(false);
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputStream is = new ByteArrayInputStream(t.getBytes());
			doc = db.parse(is);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if (doc == null)
			return;
		
		// A failure is marked only when the root element's error attribute reads exactly true; a
		// failed reply changes nothing.
		boolean isError = "true".equals(doc.getFirstChild().getAttributes().getNamedItem("error").getNodeValue());
		
		if (!isError) {
			
			if (t.getName() == trAdd) {
				
			}
			else if (t.getName() == trRead || t.getName() == trHostRead) {

				List<GuestEntry> visitors;
				
				if (t.getName() == trRead) {

					// serverTime comes from the root element and is parsed with the same database
					// date format as guest dates; when the value is null, the current time is
					// used.
					String strServerTime = doc.getFirstChild().getAttributes().getNamedItem("serverTime").getNodeValue();
					if (strServerTime != null)
						_serverTime = Helper.stringToDateForDatabase(strServerTime);
					else
						_serverTime = new Date();
					
					if (_arrVisitors == null)
						_arrVisitors = new Vector<GuestEntry>();
					// Clearing the existing list rather than replacing it keeps references
					// returned earlier by getVisitors up to date.
					_arrVisitors.clear();
					
					visitors = _arrVisitors;
				} 
				else {

					if (_arrHostVisitors == null)
						_arrHostVisitors = new Vector<GuestEntry>();
					_arrHostVisitors.clear();
					
					visitors = _arrHostVisitors;
				}
				
				NodeList guests = doc.getElementsByTagName("guest");
				// Each guest element's uid, date, tank, data, profit and score attributes fill one
				// GuestEntry, with data mapped through getById.
				for (int i = 0; i < guests.getLength(); i++) {
					
					Node guest = guests.item(i);
					
					GuestEntry visitor = new GuestEntry();
					visitor.userId = guest.getAttributes().getNamedItem("uid").getNodeValue();
					visitor.date = Helper.stringToDateForDatabase(guest.getAttributes().getNamedItem("date").getNodeValue());
					visitor.tankId = Integer.parseInt(guest.getAttributes().getNamedItem("tank").getNodeValue());
					int action = Integer.parseInt(guest.getAttributes().getNamedItem("data").getNodeValue());
					visitor.action = EGuestAction.getById(action);
					visitor.profit = Integer.parseInt(guest.getAttributes().getNamedItem("profit").getNodeValue());
					visitor.score = Integer.parseInt(guest.getAttributes().getNamedItem("score").getNodeValue());
					
					visitors.add(visitor);
				}
				
				// The listener hears only about reads, and only once.
				if (_feedback != null) {
					_feedback.operationSuccess(t);
					_feedback = null;
				}
				
			} 
			else if (t.getName() == trRemove) {

				// A successful removal is followed by a fresh read so the list reflects the
				// server.
				readVisits();
			}
		}
	}
	
	public Date getLatestTankCleanTime(long tankId) {
		
		// The host's list is used while a friend's tank is shown, and the player's own list
		// otherwise.
		List<GuestEntry> arr = SocialManager.instance().isFriendTank() ? _arrHostVisitors : _arrVisitors;
		
		// Starts at the epoch, so a tank with no matching entry gets new Date(0); later dates
		// replace it, and ties keep the entry found first.
		Date dt = new Date(0);
		for (GuestEntry v : arr)
			if (v.tankId == tankId && v.action == EGuestAction.eCleanedTank && dt.compareTo(v.date) < 0)
				dt = v.date;
		
		return dt;
	}

	public Date getLatestTankFishFedTime(long tankId) {
		
	    List<GuestEntry> arr = SocialManager.instance().isFriendTank() ? _arrHostVisitors : _arrVisitors;
		
		Date dt = new Date(0);
		for (GuestEntry v : arr)
			if (v.tankId == tankId && v.action == EGuestAction.eFedFish && dt.compareTo(v.date) < 0)
				dt = v.date;
		
		return dt;
	}

	public int getScoreAcquired(Date tankDate, long tankId) {
		
	    List<GuestEntry> arr = SocialManager.instance().isFriendTank() ? _arrHostVisitors : _arrVisitors;
		
		int score = 0;
		// Sums score over clean and feed entries for the tank dated strictly after tankDate: two
		// such entries worth 10 and 5 give 15. Plain visits and training never count.
		for (GuestEntry v : arr)
			if (v.tankId == tankId && (v.action == EGuestAction.eFedFish || v.action == EGuestAction.eCleanedTank) && tankDate.compareTo(v.date) < 0)
				score += v.score;
		
		return score;
	}
	
	public int getCoinsAcquired(Date tankDate, long tankId) {

	    List<GuestEntry> arr = SocialManager.instance().isFriendTank() ? _arrHostVisitors : _arrVisitors;
		
		int profit = 0;
		// Same filter as getScoreAcquired, summing profit instead.
		for (GuestEntry v : arr)
			if (v.tankId == tankId && (v.action == EGuestAction.eFedFish || v.action == EGuestAction.eCleanedTank) && tankDate.compareTo(v.date) < 0)
				profit += v.profit;
		
		return profit;
	}
	
	@Override
	public void operationError(Transaction t, String error) {
		
	}

}
