/*
 * A word list as CikuDao returns it, holding only its display name.
 */
package com.valbelix.beidanci.entity;

public class Ciku {
	public String name;
}
