/*
 * Runs the given CREATE statement on a new database. On a version change it drops
 * AiutoDatabase.DB_TABLE and runs the same statement, so everything stored in that table is lost.
 */
package in.elnevik.aiuto.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the content table with the given SQL, and creates it anew, empty, on a version change.
 */
public class AiutoDatabaseHelper extends SQLiteOpenHelper {
	private final String createSql;

	public AiutoDatabaseHelper(Context context, String name, int version, String createSql) {
		super(context, name, null, version);
		this.createSql = createSql;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// IF EXISTS keeps the upgrade from failing when the table is absent.
		db.execSQL("DROP TABLE IF EXISTS " + AiutoDatabase.DB_TABLE);
		onCreate(db);
	}
}
