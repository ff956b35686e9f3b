package com.alsavex.pb.data;

/**
 * Process-wide holder of the last period date; 0 in a field means nothing has been set.
 */
public class MencesDate {

	public static int year = 0;// 最后月经年
	public static int month = 0;// 最后月经月
	public static int day = 0;// 最后月经日

}
