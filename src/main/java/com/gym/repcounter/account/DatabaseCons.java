/*
 * Holds one shared constant naming the application's database.
 */
package com.gym.repcounter.account;

public class DatabaseCons {

	public static final String DB_NAME = "GymRepDB";
}
