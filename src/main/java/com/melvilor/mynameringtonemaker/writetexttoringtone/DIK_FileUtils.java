package com.melvilor.mynameringtonemaker.writetexttoringtone;

/**
 * Where the play screen's back and post-delete navigation lead: 0 for DIK_MainActivity (set by
 * the maker), any other value for DIK_MyNameRingtoneCreation (set by the saved list).
 */
public class DIK_FileUtils {

	public static int go = 0;
}
