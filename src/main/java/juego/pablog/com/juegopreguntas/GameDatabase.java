/*
 * SQLite storage for score rows in the table juegos, one row per game id, category id and mode.
 * saveRecord looks up the row with findRecord and then either inserts it, with veces starting at
 * 1, or updates it by its row id. The three sum queries total puntos at game, category or mode
 * level, and refreshModeScore stores its total in AppConfig.modeScore. Raising VERSION_ACTUAL
 * makes onUpgrade drop and rebuild the table, which discards every stored score.
 */
package juego.pablog.com.juegopreguntas;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GameDatabase extends SQLiteOpenHelper {

	// Nombre de la base de datos.
	public static final String NOMBRE_BASEDATOS = "niveles";
	
	// Versión actual de la base de datos.
	public static final int VERSION_ACTUAL = 2;
	
	public GameDatabase(Context context)
	{
		super(context, NOMBRE_BASEDATOS, null, VERSION_ACTUAL);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Scripts de creación de la tabla.	
		String qCreacion = "CREATE TABLE juegos(" + 
									"id INTEGER PRIMARY KEY," +
									"juego_id INTEGER," +
									"categoria_id INTEGER, " +
									"puntos INTEGER," +
									"mejor_puntaje INTEGER,"+
									"modo INTEGER, " +
									"veces INTEGER" +
				  				")";			
		db.execSQL(qCreacion);	
	
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Eliminamos la versión anterior de la tabla.
		String sql = "DROP TABLE IF EXISTS juegos";
		
		// Dropping the table removes all saved rows, so any version change resets progress to
		// nothing.
		db.execSQL(sql);
		
		// Se Crea la tabla de nuevo.
		this.onCreate(db);
	}
	
	/**
	 * Returns the first row that matches all three keys, or null when none does; only the first
	 * row is read if several match.
	 */
	public ScoreRecord findRecord(int gameId, int categoryId, int modo) {
		// Se abre la base de datos
		ScoreRecord juego = null;
		SQLiteDatabase db = this.getReadableDatabase();
		String query = "SELECT  * FROM juegos WHERE juego_id = '"+gameId+"' AND modo = '"+modo+"' AND categoria_id = '"+categoryId+"'";
		Cursor cursor = db.rawQuery(query, null);
		if (cursor != null){
			cursor.moveToFirst();
			// The count check keeps getInt from reading an empty result, where no row exists at
			// the cursor position.
			if (cursor.getCount() > 0) {
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				int puntos = cursor.getInt(cursor.getColumnIndex("puntos"));
				int veces = cursor.getInt(cursor.getColumnIndex("veces"));

				int mejorPuntaje = cursor.getInt(cursor.getColumnIndex("mejor_puntaje"));
				juego = new ScoreRecord(id, gameId, categoryId, puntos,veces,modo,mejorPuntaje);
			}
			cursor.close();
		} else {
			juego = null;
			cursor.close();
		}


		return juego;
	}
	
	public void saveRecord(ScoreRecord juego) {
		// updateRecord matches on juego.id, not on the three keys, so when a row exists the record
		// passed in must carry that row's id, or no row is changed.
		ScoreRecord resultadoJuego = this.findRecord(juego.gameId, juego.categoryId, juego.mode);
		if (resultadoJuego != null) {
			this.updateRecord(juego);
		} else {
			this.insertRecord(juego);
		}
	}
	
	public void insertRecord(ScoreRecord juego) {
		
		// Abrimos la base de datos para escritura.
	 	SQLiteDatabase db = this.getWritableDatabase();
	 	
	 	// Creamos un registro con los valores.
	 	ContentValues values = new ContentValues();
	    values.put("juego_id", juego.gameId);
	    values.put("categoria_id", juego.categoryId);
	    values.put("puntos", juego.points);
	    values.put("modo", juego.mode);
		values.put("mejor_puntaje", juego.bestScore);

	    // A new row always starts at 1 play whatever juego.plays holds; later counts come only
	    // from updateRecord.
	    values.put("veces", 1);
	
	    // Insertar el registro.
	    
	    db.insert("juegos",
	            null,
	            values);
	 
	    db.close();
	    	    	    
	}
	
	public void  updateRecord(ScoreRecord juego) {
		// Abrimos la base de datos para escritura.
		SQLiteDatabase db = this.getWritableDatabase();
	 	
	 	// Creamos un registro con los valores.
	 	ContentValues values = new ContentValues();
	    // Only the score fields and the play count change; the game, category and mode columns
	    // keep their inserted values.
	    values.put("puntos", juego.points);
	    values.put("veces", juego.plays);
		values.put("mejor_puntaje", juego.bestScore);

	 	
		db.update("juegos", // tabla de la bd
                values, 	// nuevos valores
                "id = ?",
                new String[] { Integer.toString(juego.id) });
 
		db.close(); 
		
	    
	}


	/**
	 * Sums puntos over rows matching all three keys, for example rows with 30 and 50 give 80; with
	 * no match the SUM is NULL and reads as 0.
	 */
	public int totalPoints(int modo, int categoria_id , int juego_id) {
		int score = 0;
		// 1. get reference to writable DB
		SQLiteDatabase db = this.getWritableDatabase();
		String query = "SELECT SUM(puntos) FROM juegos WHERE modo = ? AND categoria_id = ? AND juego_id = ?";
		Cursor cursor = db.rawQuery(query , new String[] {Integer.toString(modo),Integer.toString(categoria_id), Integer.toString( juego_id)});
		if(cursor.moveToFirst()){
			score = cursor.getInt(0);
		}
		cursor.close();
		return score;
	}


    /**
     * Callers must read AppConfig.modeScore after this returns, since the total is stored there
     * and not returned.
     */
    public void refreshModeScore(int modo) {
        int score = 0;
        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT SUM(puntos) FROM juegos WHERE modo = ?";
        Cursor cursor = db.rawQuery(query , new String[] {Integer.toString(modo)});
        if(cursor.moveToFirst()){
            score = cursor.getInt(0);
        }
        cursor.close();
        AppConfig.modeScore = score;
    }

    /**
     * Totals every game's points in one category for the given mode; an empty match gives 0 as in
     * totalPoints.
     */
    public int categoryPoints(int modo, int categoria_id) {
        int score = 0;
        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT SUM(puntos) FROM juegos WHERE modo = ? AND categoria_id = ?";
        Cursor cursor = db.rawQuery(query , new String[] {Integer.toString(modo),Integer.toString(categoria_id)});
        if(cursor.moveToFirst()){
            score = cursor.getInt(0);
        }
        cursor.close();
        return score;
    }
}
