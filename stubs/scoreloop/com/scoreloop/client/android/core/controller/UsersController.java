// Stand-in for the Scoreloop SDK class com.scoreloop.client.android.core.controller.UsersController (sign-in and social game server that can't be had).
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Registry;
import com.scoreloop.client.android.core.model.User;

import java.util.ArrayList;
import java.util.List;

public class UsersController extends RequestController
{
	public enum LoginSearchOperator { EXACT_MATCH }

	private List<User> mUsers = new ArrayList<User>();

	public UsersController(RequestControllerObserver observer)
	{
		super(observer);
	}

	public List<User> getUsers()
	{
		return mUsers;
	}

	/** EXACT_MATCH is the only operator, so searchByLogin always matches the whole login. */
	public void setSearchOperator(LoginSearchOperator operator)
	{
	}

	public void searchByLogin(final String login)
	{
		answer(() -> mUsers = Registry.searchByLogin(login));
	}

	public void searchByLocalAddressBook()
	{
		answer(() -> mUsers = Registry.searchByAddressBook());
	}
}
