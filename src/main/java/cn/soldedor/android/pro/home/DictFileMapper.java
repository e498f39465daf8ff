package cn.soldedor.android.pro.home;

/**
 * The short id that reports give each database file: the same dbNN keys under which DeviceStore keeps their
 * versions. Other names are reported as they are.
 */
public class DictFileMapper {
	private static final String[][] IDS = { { "dictionary.ddb", "db01" }, { "dict_new_download.ddb", "db02" },
			{ "dict_everyday.ddb", "db03" }, { "dict_statistics.ddb", "db04" }, { "dict_scb.ddb", "db05" },
			{ "dict_translation.ddb", "db06" }, { "dict_history.ddb", "db07" }, { "dict_user.ddb", "db09" },
			{ "dict_digitaldictionary.ddb", "db10" } };

	public static String toDbId(String name) {
		for (String[] id : IDS) {
			if (id[0].equals(name)) {
				return id[1];
			}
		}
		return name;
	}
}
