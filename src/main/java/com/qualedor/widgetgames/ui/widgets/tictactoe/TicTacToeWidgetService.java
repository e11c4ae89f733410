/*
 * Handles each tap on a tic-tac-toe home-screen widget as one start of this service.
 * onStartCommand loads the game's string map from the WidgetDatabase and reads the action from the
 * intent. It then applies a refresh, a new-game request or a move, saves the map, asks
 * TicTacToeWProvider to redraw the widget and stops itself. In mode 1 it answers the player with a
 * cpu move chosen by the private helpers, which share [column][row] boolean boards and a line
 * numbering from 1 to 8; mode 2 is two players taking turns. Finished games are counted in the
 * "wg_rez" preferences and reported to AnalyticsTracker.
 */
package com.qualedor.widgetgames.ui.widgets.tictactoe;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.qualedor.widgetgames.R;
import com.qualedor.widgetgames.TicTacToeWProvider;
import com.qualedor.widgetgames.WidgetUtils;
import com.qualedor.widgetgames.analytics.AnalyticsTracker;
import com.qualedor.widgetgames.encryption.WidgetDatabase;
import com.qualedor.widgetgames.service.WidgetService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

public class TicTacToeWidgetService extends WidgetService {

	/**
	 * Round number of the current game, shared by every call of this service in the process. A
	 * player move reloads it from the stored "runda" entry and a new game resets it, so the cpu
	 * logic can tell the opening moves apart.
	 */
	static int roundCounter;
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// The whole game state is one string map read from the "TTTtable" entry; every change
		// below is made on this map and written back with updateEntry.
		LinkedHashMap<String, String> entry1 = new LinkedHashMap<String, String>();
		boolean doesExist = false;
		// An exception here is only printed and the database closed; doesExist then stays false
		// unless the active check had already passed.
		WidgetDatabase db = new WidgetDatabase(getApplicationContext());
		try {
			db.open();
			doesExist = db.isWidgetActive("TTTtable");
			entry1 = db.getdata("TTTtable");
			db.close();
		} catch (Exception e) { e.printStackTrace(); db.close(); }
		int widgetID = 0;
		// The tap intent carries the widget id as "wID" and the action as "field": 500 asks for a
		// refresh, 150 for a new game, and any other value is taken as a board field from 1 to 9.
		// Missing extras leave both at 0.
		Bundle extras = intent.getExtras();
		int rez = 0;
		if (extras != null) 
		{
			widgetID = extras.getInt("wID", 0);
			rez = extras.getInt("field", 0);
			WidgetUtils.log("TTTWService", "Polje: " + rez + " - widget ID: " + widgetID);
		}
		if (doesExist)
		{
			String s_level = entry1.get("level");
			// These flags are stored as strings; Boolean.valueOf gives true only for "true" in any
			// case, so a missing entry reads as false.
			boolean igrajPrvi = Boolean.valueOf(entry1.get("igrajPrvi"));
			boolean confirmTwice = Boolean.valueOf(entry1.get("confirmTwice"));
			boolean confirmed = Boolean.valueOf(entry1.get("confirmed"));
			// The code treats mode 1 as play against the cpu and mode 2 as two players; parseInt
			// throws on a missing entry.
			int mode = Integer.parseInt(entry1.get("mode"));
			boolean stop = false;
			// "nul" marks an empty message or partial update; clearing both here means only what
			// this call sets gets shown.
			entry1.put("poruka", "nul");
			entry1.put("partially", "nul");
			// Index 0 holds a filler "1", indexes 1 and 2 copy "Widget" and "WID", and 3 to 11
			// hold fields 1 to 9, so field n sits at n+2 until the filler is removed further down.
			// A field reads "false" when free, "igrac" or "cpu" when taken, and "kraj_igre" once a
			// game has ended.
			final List<String> polja = new ArrayList<String>();
			polja.add("1");
			polja.add(entry1.get("Widget"));
			polja.add(entry1.get("WID"));
			for (int i = 1; i <= 9; i++)
			{
				polja.add(entry1.get("polje"+i));
			}
			//request for widget refresh
			if (rez == 500)
			{
				// A pending confirm-again notice is moved into poruka so it survives the refresh,
				// while infoPoruka is cleared either way.
				if (entry1.get("infoPoruka").equalsIgnoreCase(getResources().getString(R.string.messageConfirmAgain)))
					entry1.put("poruka", getResources().getString(R.string.messageConfirmAgain));
				entry1.put("infoPoruka", "nul");
				TicTacToeWProvider.updateAppWidgetPartial(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()), widgetID, entry1);
				try {
					final LinkedHashMap<String, String> entry = entry1;
					final WidgetDatabase database = db;
					// Saving on a separate thread that is joined at once still blocks until the
					// write ends, so the state is stored before stopSelf.
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							database.open();
							database.updateEntry("TTTtable", entry);
							database.close();
						}
					});
					thread.start();
					thread.join();
				} catch (Exception e) { e.printStackTrace(); }
				stopSelf();
				// Returns early, so a refresh skips the board copy-back and the cpu move below.
				return super.onStartCommand(intent, flags, startId);
			}
			//new game requested
			else if (rez == 150)
			{
				// prazno counts entries equal to "false" from index 2 on, and k drops to 0 as soon
				// as one is found.
				int prazno = 0;
				int k = 1;
				for (int i = 2; i < polja.size(); i++)
				{
					if (polja.get(i).equalsIgnoreCase("false"))
					{
						k = 0;
						prazno++;
					}
				}
				//some but not all fields are free - the current game is still running
				if (prazno != 9 && k==0)
				{
					entry1.put("infoPoruka", getResources().getString(R.string.messageTTTFinishCurrent));
					stop = true;
				}
				//no confirmation needed or already confirmed - reset the board
				else if ((confirmTwice == false) || (confirmTwice == true && confirmed == true))
				{
					// Only indexes 3 to 11, the nine fields, are cleared; the Widget and WID
					// copies keep their values.
					for(int i = 3; i < polja.size(); i++)
					{
						polja.set(i, "false");
					}
					// With alternating turned on, each new game swaps the mark shown for the
					// player between X and O.
					boolean temp = Boolean.valueOf(entry1.get("naizmjenice"));
					if (temp == true)
					{
						if (entry1.get("znak").equalsIgnoreCase("X"))
							entry1.put("znak", "O");
						else entry1.put("znak", "X");
					}
					entry1.put("confirmed", "false");
					entry1.put("pobjedaPolje", "0");
					entry1.put("runda", "0");
					entry1.put("infoPoruka", "nul");
					entry1.put("partially", "nul");
					// redNaIgraca says whether the player (in mode 2, X) starts. Against the cpu
					// it flips on each new game only when igrajPrvi is off, so starts alternate,
					// and otherwise stays as stored; in mode 2 it always flips, so X and O take
					// turns starting.
					boolean redNaIgraca = entry1.get("redNaIgraca").equalsIgnoreCase("true");
					if (igrajPrvi == false && mode == 1)
						redNaIgraca = !redNaIgraca;
					if (mode == 2)
					{
						redNaIgraca = !redNaIgraca;
						String trenutnoPoruka = redNaIgraca ? getResources().getString(R.string.messageXPlays) : getResources().getString(R.string.messageOPlays);
						entry1.put("poruka", trenutnoPoruka);
					}
					else entry1.put("poruka", getResources().getString(R.string.messageYourTurn));
					// trenutnoIgra names whose mark the next tap places; in mode 2 "igrac" stands
					// for X and "cpu" for O, which matches the X-won and O-won checks below.
					entry1.put("trenutnoIgra", redNaIgraca == true ? "igrac" : "cpu");
					String redNaIgracaToString = redNaIgraca == true ? "true" : "false";
					entry1.put("redNaIgraca", redNaIgracaToString);
					roundCounter = 0;
					//cpu has first turn
					if (!redNaIgraca && mode == 1)
					{
						// The board was just cleared, so the first random field is free and the
						// loop ends at once.
						Random r = new Random();
						int potez = r.nextInt(9)+1;
						while (!polja.get(potez+2).equalsIgnoreCase("false")) potez = r.nextInt(9)+1;
						if (s_level.equalsIgnoreCase("3") || s_level.equalsIgnoreCase("4"))
						{
							// Levels 3 and 4 override the random field from this table: 5 fills
							// five of its nine slots, so the center comes up 5 times in 9 and each
							// corner once in 9.
							int[] pom = { 5, 1, 5, 3, 5, 7, 5, 9, 5 };
							int rand = r.nextInt(9);
							potez = pom[rand];
						}
						roundCounter++;
						entry1.put("runda", ""+roundCounter);
						// "partially" stores the changed cell as a 0-based index and a mark flag,
						// 1 for the cpu: an opening on field 5 gives "4@1".
						int[] coord = this.toFieldCoordinates(potez);
						if (coord[0] != 3 && coord[1] != 3)
						{
							int pozicija = toFieldNumber(coord[0], coord[1]);
							polja.set(pozicija+2, "cpu");
							entry1.put("partially", ""+(pozicija-1)+"@1");
						}
					}
				}
				else
				{
					// Reached when double confirmation is on and not yet given: this tap only arms
					// confirmed and shows the confirm-again notice, and the next new-game tap
					// finds confirmed true and resets.
					confirmed = !confirmed;
					entry1.put("infoPoruka", getResources().getString(R.string.messageConfirmAgain));
					entry1.put("confirmed", ""+confirmed);
					stop = true;
				}
			}
			//player played his move
			else
			{
				// Taps on a taken or ended field set stop, so nothing is marked and the cpu does
				// not answer.
				if ((polja.get(rez+2)).equalsIgnoreCase("false"))
				{
					String igra = entry1.get("trenutnoIgra");
					if (mode == 1)
					{
						polja.set(rez+2, "igrac");
						// Player marks use flag 0, so a tap on field 7 stores "6@0". In mode 2 the
						// flag follows the mark placed, 1 for O ("cpu") and 0 for X.
						entry1.put("partially", ""+(rez-1)+"@0");
					}
					else 
					{
						polja.set(rez+2, igra);
						int n_igra = igra.equalsIgnoreCase("cpu") ? 1:0;
						entry1.put("partially", ""+(rez-1)+"@"+n_igra);
					}
					// runda counts tapped moves plus the cpu's opening move, not the cpu's
					// replies; a missing entry counts as 0.
					roundCounter = entry1.get("runda") == null ? 0 : Integer.parseInt(entry1.get("runda"));
					roundCounter++;
					entry1.put("runda",""+roundCounter);
					// Any move clears a pending new-game confirmation.
					entry1.put("confirmed", "false");
					entry1.put("infoPoruka", "nul");
					if (mode == 2)
					{
						if (igra.equalsIgnoreCase("igrac")) entry1.put("trenutnoIgra", "cpu");
						else entry1.put("trenutnoIgra", "igrac");
						// Both boards are indexed [column][row]: counter runs from 1 to 9 row by
						// row, so field 6 lands at [2][1].
						boolean[][] igrac = new boolean[3][3];
						boolean[][] cpu = new boolean[3][3];
						int counter = 1;
						String test = "";
						for (int r1 = 0; r1 < 3; r1++)
						{
							for (int r2 = 0; r2 < 3; r2++)
							{
								igrac[r2][r1] = isHumanPlayer(polja.get(counter+2));
								cpu[r2][r1] = isCpuPlayer(polja.get(counter+2));
								test += polja.get(counter+2) + " - ";
								counter++;
							}
							test += "\n";
						}
						int pozicija = checkWinningLine(igrac);
						int pozicijaCPU = checkWinningLine(cpu);
						WidgetUtils.log("TTTWService", "Stanje matrice "+test);
						// A win adds one to the X or O win count and to the games-played count in
						// "wg_rez", reports the mode as the analytics variation, and stores in
						// pobjedaPolje the line number 1 to 8 from checkWinningLine.
						if (pozicija > 0 || pozicijaCPU > 0)
						{
							SharedPreferences stats = getSharedPreferences("wg_rez", MODE_PRIVATE);
							SharedPreferences.Editor rez1 = stats.edit();
							if (pozicija > 0)
							{
								entry1.put("pobjedaPolje", ""+pozicija);
								entry1.put("infoPoruka", getResources().getString(R.string.messageXWon));
								rez1.putInt("TTTbrpobjedaX", stats.getInt("TTTbrpobjedaX", 0)+1);
								rez1.putInt("TTTGamesPlayed", stats.getInt("TTTGamesPlayed", 0)+1);
								AnalyticsTracker tracker = new AnalyticsTracker(this);
								String varijacija = mode == 2 ? mode+"" : mode+"_"+s_level;
								tracker.trackGamesPlayedMetricX1("TicTacToe", varijacija);
								rez1.commit();
							}
							if (pozicijaCPU > 0)
							{
								entry1.put("pobjedaPolje", ""+pozicijaCPU);
								entry1.put("infoPoruka", getResources().getString(R.string.messageOWon));
								rez1.putInt("TTTbrpobjedaO", stats.getInt("TTTbrpobjedaO", 0)+1);
								rez1.putInt("TTTGamesPlayed", stats.getInt("TTTGamesPlayed", 0)+1);
								AnalyticsTracker tracker = new AnalyticsTracker(this);
								String varijacija = mode == 2 ? mode+"" : mode+"_"+s_level;
								tracker.trackGamesPlayedMetricX1("TicTacToe", varijacija);
								rez1.commit();
							}
							if (mode == 1) entry1.put("redNaIgraca", "true");
							// Filling every free field with "kraj_igre" makes later taps fail the
							// free check above until a new game clears the board.
							for(int i = 2; i < polja.size(); i++)
							{
								if ((polja.get(i)).equalsIgnoreCase("false"))
								{
									polja.set(i, "kraj_igre");
								}
							}
						}
						else
						{
							// Reached only when neither side has a line; with no free entry left
							// the game is a draw, counted under "TTTbrDraw2".
							boolean doesTableContainsFalse = false;
							for (int i = 2; i < polja.size(); i++)
							{
								if (polja.get(i).equalsIgnoreCase("false"))
								{
									doesTableContainsFalse = true;
									break;
								}
							}
							//no winner and no free field - draw
							if (doesTableContainsFalse == false)
							{
								SharedPreferences stats = getSharedPreferences("wg_rez", MODE_PRIVATE);
								SharedPreferences.Editor rez1 = stats.edit();
								rez1.putInt("TTTbrDraw2", stats.getInt("TTTbrDraw2", 0)+1);
								rez1.putInt("TTTGamesPlayed", stats.getInt("TTTGamesPlayed", 0)+1);
								AnalyticsTracker tracker = new AnalyticsTracker(this);
								String varijacija = mode == 2 ? mode+"" : mode+"_"+s_level;
								tracker.trackGamesPlayedMetricX1("TicTacToe", varijacija);
								rez1.commit();
								entry1.put("infoPoruka", getResources().getString(R.string.messageDraw));
							}
						}
					}
				}
				else stop = true;
			}
			// The board goes back into polje1 to polje9 and is saved before the cpu answers, so
			// the player's move is stored even if the cpu step fails.
			for (int i = 1; i<=9; i++)
			{
				entry1.put("polje"+i, polja.get(i+2));
			}
			// Dropping the filler shifts every entry down by one: from here on field n is at index
			// n+1, which all the cpu code relies on.
			polja.remove(0);
			try {
				db.open();
				db.updateEntry("TTTtable", entry1);
				db.close();
			} catch (Exception e) { e.printStackTrace(); }
			//cpu player has to play a move now
			if (rez != 150 && mode == 1 && stop != true)
			{
				// The cpu answers only an accepted move against it; new games and rejected taps
				// skip this, and refreshes returned earlier. In the shifted list index column+2 is
				// field column+1.
				int column = 0;
				int potez = -1;
				int pobjednikCPU = 0;
				boolean[][] igrac = new boolean[3][3];
				for (int r1 = 0; r1 < 3; r1++)
				{
					for (int r2 = 0; r2 < 3; r2++)
					{
						igrac[r2][r1] = isHumanPlayer(polja.get(column+2));
						column++;
					}
				}
				int pobjednik = checkWinningLine(igrac);
				if (pobjednik > 0)
				{
					SharedPreferences stats = getSharedPreferences("wg_rez", MODE_PRIVATE);
					SharedPreferences.Editor rez1 = stats.edit();
					entry1.put("pobjedaPolje", ""+pobjednik);
					// Player wins are counted per level under "TTTbrpobjedaIgrac" plus the level,
					// so a win on level 2 raises "TTTbrpobjedaIgrac2".
					int pomak = stats.getInt("TTTbrpobjedaIgrac"+s_level, 0);
					pomak++;
					rez1.putInt("TTTbrpobjedaIgrac"+s_level, pomak);
					rez1.putInt("TTTGamesPlayed", stats.getInt("TTTGamesPlayed", 0)+1);
					AnalyticsTracker tracker = new AnalyticsTracker(this);
					String varijacija = mode == 2 ? mode+"" : mode+"_"+s_level;
					tracker.trackGamesPlayedMetricX1("TicTacToe", varijacija);
					rez1.commit();
					entry1.put("redNaIgraca", "true");
					entry1.put("infoPoruka", getResources().getString(R.string.messageNiceYouWon));
					for(int i = 2; i < polja.size(); i++)
					{
						if ((polja.get(i)).equalsIgnoreCase("false"))
						{
							polja.set(i, "kraj_igre");
						}
					}
				}
				else
				{
					// Setting i to 100 ends the scan at the first free field.
					boolean doesTableContainsFalse = false;
					for (int i = 2; i<polja.size(); i++)
					{
						if (polja.get(i).equalsIgnoreCase("false")) { doesTableContainsFalse = true; i = 100;}
					}
					if (doesTableContainsFalse == true)
					{
						boolean[][] cpu = new boolean[3][3];
						int x = 0;
						for (int r1 = 0; r1 < 3; r1++)
						{
							for (int r2 = 0; r2 < 3; r2++)
							{
								cpu[r2][r1] = isCpuPlayer(polja.get(x+2));
								x++;
							}
						}
						//lets check if there is possible win for CPU, 3 consecutive fields
						int[] move = findLineCompletion(cpu, igrac);
						// With the cpu board first, findLineCompletion finds a line where the cpu
						// holds two cells and the third is free; such a cell is played at once as
						// a win, stored at index potez+1.
						if (move[0] != 3 && move[1] != 3)
						{
							potez = toFieldNumber(move[0], move[1]);
							polja.set(potez+1, "cpu");
						}
						else
						{
							//not possible - lets block players possible win
							move = findLineCompletion(igrac, cpu);
							WidgetUtils.log("TTTWService", "TTTasprijeci "+move[0]+"  "+move[1]+"  sprijeci koordinate");
							// With the boards swapped, the same search finds the free cell that
							// would complete a player line, and the cpu takes it to block.
							if (move[0] != 3 && move[1] != 3)
							{
								potez = toFieldNumber(move[0], move[1]);
								polja.set(potez+1, "cpu");
							}
							else
							{
								//lets play the move somewhere
								int[] nextMove;
								//start of the game - random free field, levels 2, 3 and 4 pick their own field
								if (roundCounter == 1) 
								{
									// roundCounter 1 means this is the cpu's first reply to a
									// player who started. A random free field is the default;
									// level 1 keeps it, and so does level 2 when the player opened
									// on an edge.
									Random r = new Random();
									int polje = r.nextInt(9)+1;
									while (!polja.get(polje+1).equalsIgnoreCase("false")) polje = r.nextInt(9)+1;
									if (s_level.equalsIgnoreCase("2"))
									{
										//player on a corner: play the center or an edge, player in the center: play a corner
										int counter = 1;
										// counter stops at the player's only field. For a corner
										// the table {2,5,4,5,6,8} gives the center 2 times in 6
										// and each edge once.
										while (counter < 10 && !polja.get(counter+1).equalsIgnoreCase("igrac"))
										{
											counter++;
										}
										if (counter == 1 || counter == 3 || counter == 7 || counter == 9)
										{
											int[] pom = { 2, 5, 4, 5, 6, 8 };
											int rand = r.nextInt(6);
											polje = pom[rand];
										}
										if (counter == 5)
										{
											int[] pom = { 1, 3, 7, 9 };
											int rand = r.nextInt(4);
											polje = pom[rand];
										}
									}
									else if (s_level.equalsIgnoreCase("3") || s_level.equalsIgnoreCase("4"))
									{
										//play the center, or a corner if the player took the center
										if (polja.get(6).equalsIgnoreCase("igrac"))
										{
											// Index 6 in the shifted list is field 5, the center.
											int[] pom = {1,3,7,9};
											int rand = r.nextInt(4);
											polje = pom[rand];
										}
										else polje = 5;
									}
									nextMove = toFieldCoordinates(polje);
								}
								else
								{
									//lines without a human field in which cpu already has a field
									int[] emptyHuman = findEmptyLines(igrac);
									// A line qualifies when the player holds none of its cells and
									// the cpu holds at least one; both arrays use slot t for line
									// t+1, the numbering of checkWinningLine. The scan keeps the
									// last match, so with row 1 and the main diagonal both open
									// linija ends as 7.
									int[] pomCPU = buildLineFlags(cpu);
									int linija = 0;
									for (int t = 0; t < 8; t++)
									{
										if (emptyHuman[t] == 1 && pomCPU[t] == 1)
										{
											linija = t+1;
										}
									}
									/*If there is no such line, select the first free field*/
									if (linija == 0) 
									{
										// With no such line the first free field in board order is
										// played; polje stays 0 only on a full board, which maps
										// to [3,3] and no move.
										int polje = 0;
										for (int i = 0; i < 9; i++)
										{
											if (polja.get(i+2).equalsIgnoreCase("false"))
											{
												polje = i+1;
												i = 10;
											}
										}
										nextMove = toFieldCoordinates(polje);
									}
									else
									{
										// The line has no player cell, so the random cell not held
										// by the cpu is empty.
										nextMove = this.chooseCellForLine(linija, cpu);
									}
									// Level 4 adds fixed answers on the second tapped move. If the
									// cpu opened, redNaIgraca is still "false" and the board holds
									// one mark each; if the player opened, it holds two player
									// marks and one cpu mark, since cpu replies do not raise
									// runda.
									if (s_level.equalsIgnoreCase("4") && roundCounter == 2)
									{
										//cpu played first
										boolean CPUPlayed = entry1.get("redNaIgraca").equalsIgnoreCase("false");
										if (CPUPlayed)
										{
											if ((cpu[0][0] || cpu[2][0] || cpu[0][2] || cpu[2][2]) && (igrac[0][0] || igrac[2][0] || igrac[0][2] || igrac[2][2]))
											{
												// Indexes 2, 4, 8 and 10 are corners 1, 3, 7 and 9;
												// the first free one is taken.
												if (polja.get(2).equalsIgnoreCase("false")) nextMove = toFieldCoordinates(1);
												else if (polja.get(4).equalsIgnoreCase("false")) nextMove = toFieldCoordinates(3);
												else if (polja.get(8).equalsIgnoreCase("false")) nextMove = toFieldCoordinates(7);
												else if (polja.get(10).equalsIgnoreCase("false")) nextMove = toFieldCoordinates(9);
											}
										}
										else
										{
											// With the player in the center and on the corner
											// opposite the cpu's corner, the cpu takes the first
											// free corner.
											if (igrac[1][1] && (cpu[0][0] && igrac[2][2] || cpu[2][2] && igrac[0][0] || cpu[2][0] && igrac[0][2] || cpu[0][2] && igrac[2][0]))
											{
												if (polja.get(2).equalsIgnoreCase("false")) nextMove = toFieldCoordinates(1);
												else if (polja.get(4).equalsIgnoreCase("false")) nextMove = toFieldCoordinates(3);
												else if (polja.get(8).equalsIgnoreCase("false")) nextMove = toFieldCoordinates(7);
												else if (polja.get(10).equalsIgnoreCase("false")) nextMove = toFieldCoordinates(9);
											}
											// If the player holds two corners and the cpu the
											// center, a random edge 2, 4, 6 or 8 is played; with
											// only three marks down, all four edges are free.
											if ((igrac[0][0] && igrac[2][0] || igrac[0][0] && igrac[2][2] || igrac[0][0] && igrac[0][2] ||
													igrac[2][0] && igrac[0][2] || igrac[2][0] && igrac[2][2] || igrac[0][2] && igrac[2][2]) && cpu[1][1])
											{
												Random rand = new Random(); 
												int[] pom = {2, 4, 6, 8};
												int value = rand.nextInt(4);
												nextMove = toFieldCoordinates(pom[value]);
											}
										}
									}
								}
								// A [3,3] result means no field was found, and potez -1 leaves the
								// board and the partial update as they are.
								if (nextMove[0] != 3 && nextMove[1] != 3)
								{
									potez = toFieldNumber(nextMove[0], nextMove[1]);
									polja.set(potez+1, "cpu");
								}
								else potez = -1;
							}
						}
						// The cpu board is rebuilt after the move so checkWinningLine sees the new
						// cell.
						int ix = 0;
						for (int r1 = 0; r1 < 3; r1++)
						{
							for (int r2 = 0; r2 < 3; r2++)
							{
								cpu[r2][r1] = isCpuPlayer(polja.get(ix+2));
								ix++;
							}
						}
						pobjednikCPU = checkWinningLine(cpu);
						if (pobjednikCPU > 0)
						{
							// After a cpu win redNaIgraca is stored as false and the free fields
							// are closed as after a player win.
							entry1.put("redNaIgraca", "false");
							for(int i = 2; i < polja.size(); i++)
							{
								if ((polja.get(i)).equalsIgnoreCase("false"))
								{
									polja.set(i, "kraj_igre");
								}
							}
						}
					}
				}
				// This first update shows the player's move, with partially still naming the
				// player's cell; the cpu's cell is set only afterwards and shown by the second
				// update.
				TicTacToeWProvider.updateAppWidgetPartial(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()), widgetID, entry1);
				try {
					String varijacija = mode == 2 ? mode+"" : mode+"_"+s_level;
					
					// partially now names the cpu's cell with flag 1, so field 9 gives "8@1".
					if (potez != -1) 
						entry1.put("partially", ""+(potez-1)+"@1");
					//draw is found
					boolean moreFields = false;
					// The board is copied back with the shifted index i+1.
					for (int i = 1; i <= 9; i++)
					{
						entry1.put("polje"+i, polja.get(i+1));
						if (polja.get(i+1).equalsIgnoreCase("false"))
							moreFields = true;
					}
					// moreFields is also false after a win, once the free fields became
					// "kraj_igre", so a draw needs both winner results at 0. These draws are
					// counted per level under "TTTbrDraw1" plus the level.
					if (moreFields == false && pobjednik == 0 && pobjednikCPU == 0)
					{
						SharedPreferences stats = getSharedPreferences("wg_rez", MODE_PRIVATE);
						SharedPreferences.Editor rez1 = stats.edit();
						int pomak2 = stats.getInt("TTTbrDraw1"+s_level, 0);
						pomak2++;
						rez1.putInt("TTTbrDraw1"+s_level, pomak2);
						rez1.putInt("TTTGamesPlayed", stats.getInt("TTTGamesPlayed", 0)+1);
						AnalyticsTracker tracker = new AnalyticsTracker(this);
						tracker.trackGamesPlayedMetricX1("TicTacToe", varijacija);
						rez1.commit();
						entry1.put("infoPoruka", getResources().getString(R.string.messageDraw));
					}
					if (pobjednikCPU > 0)
					{
						SharedPreferences stats = getSharedPreferences("wg_rez", MODE_PRIVATE);
						SharedPreferences.Editor rez1 = stats.edit();
						entry1.put("pobjedaPolje", ""+pobjednikCPU);
						// Cpu wins are counted per level, like player wins.
						int pomak1 = stats.getInt("TTTbrpobjedaCpu"+s_level, 0);
						pomak1++;
						rez1.putInt("TTTbrpobjedaCpu"+s_level, pomak1);
						rez1.putInt("TTTGamesPlayed", stats.getInt("TTTGamesPlayed", 0)+1);
						AnalyticsTracker tracker = new AnalyticsTracker(this);
						tracker.trackGamesPlayedMetricX1("TicTacToe", varijacija);
						rez1.commit();
						entry1.put("infoPoruka", getResources().getString(R.string.messageYouLose));
					}
					db.open();
					db.updateEntry("TTTtable", entry1);
					db.close();
					// The state is saved and the thread pauses 50 ms before the second widget
					// update.
					Thread.sleep(50);
				} catch (Exception e) { e.printStackTrace(); }
				TicTacToeWProvider.updateAppWidgetPartial(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()), widgetID, entry1);
				
			}
			else if (rez == 150) TicTacToeWProvider.updateAppWidget(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()), widgetID, entry1);
			else TicTacToeWProvider.updateAppWidgetPartial(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()), widgetID, entry1);
		}
		else
		{
			// Without stored state the widget is redrawn with a null map.
			TicTacToeWProvider.updateAppWidget(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()), widgetID, null);
		}
		// Each intent is handled in one pass, after which the service stops itself.
		stopSelf();
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * Marks with 1 each line in which table holds no cell: slots 0 to 2 are rows, 3 to 5 columns,
	 * 6 the diagonal from [0][0] to [2][2] and 7 the one from [0][2] to [2][0]. Slot t stands for
	 * line t+1 of checkWinningLine; an empty table gives eight 1s.
	 */
	private int[] findEmptyLines(boolean table[][])
	{
		int[] pom = {0,0,0,0,0,0,0,0};
		for (int i = 0; i < 3; i++)
		{
			if (!table[i][0] && !table[i][1] && !table[i][2])
				pom[i+3] = 1;
			else pom[i+3] = 0;
		}
		for (int i = 0; i < 3; i++)
		{
			if (!table[0][i] && !table[1][i] && !table[2][i])
				pom[i] = 1;
			else pom[i] = 0;
		}
		if (!table[0][0] && !table[1][1] && !table[2][2])
			pom[6] = 1;
		else pom[6] = 0;
		if (!table[0][2] && !table[1][1] && !table[2][0])
			pom[7] = 1;
		else pom[7] = 0;
		return pom;
	}
	
	/**
	 * Sets slot t to 1 when table holds any cell of line t+1, with the slots of findEmptyLines.
	 * Each cell sets its row, its column and any diagonal through it, so the center [1][1] sets
	 * slots 1, 4, 6 and 7.
	 */
	private int[] buildLineFlags(boolean table[][])
	{
		int[] cpuFlags = {0,0,0,0,0,0,0,0};
		//cpu provjeri u svakom od 8 redova jel ima šanse za pobjedu
		if (table[0][0] == true) 
		{
			cpuFlags[0] = 1;
			cpuFlags[3] = 1;
			cpuFlags[6] = 1;
		}
		if (table[0][1] == true) 
		{
			cpuFlags[1] = 1;
			cpuFlags[3] = 1;
		}
		if (table[0][2] == true) 
		{
			cpuFlags[2] = 1;
			cpuFlags[3] = 1;
			cpuFlags[7] = 1;
		}
		if (table[1][0] == true) 
		{
			cpuFlags[0] = 1;
			cpuFlags[4] = 1;
		}
		if (table[1][1] == true) 
		{
			cpuFlags[1] = 1;
			cpuFlags[4] = 1;
			cpuFlags[6] = 1;
			cpuFlags[7] = 1;
		}
		if (table[1][2] == true) 
		{
			cpuFlags[2] = 1;
			cpuFlags[4] = 1;
		}
		if (table[2][0] == true) 
		{
			cpuFlags[0] = 1;
			cpuFlags[5] = 1;
			cpuFlags[7] = 1;
		}
		if (table[2][1] == true) 
		{
			cpuFlags[1] = 1;
			cpuFlags[5] = 1;
		}
		if (table[2][2] == true) 
		{
			cpuFlags[2] = 1;
			cpuFlags[5] = 1;
			cpuFlags[6] = 1;
		}
		return cpuFlags;
	}
	
	/**
	 * linija is a line number 1..8 as from checkWinningLine. Random cells of that line are drawn
	 * until one is not held by cpu. The caller only passes lines without a player mark, so that
	 * cell is empty. Any other number gives [3, 3].
	 */
	private int[] chooseCellForLine(int linija, boolean[][] cpu)
	{
		int coord[] = new int[2];
		//pick a random cell of the given line that cpu does not hold yet
		Random r = new Random();
		int pick = r.nextInt(3);
		if (linija == 1)
		{
			while (cpu[pick][0])
				pick = r.nextInt(3);
			coord[0] = pick;
			coord[1] = 0;
		}
		else if (linija == 2)
		{
			while(cpu[pick][1])
				pick = r.nextInt(3);
			coord[0] = pick;
			coord[1] = 1;
		}
		else if (linija == 3)
		{
			while(cpu[pick][2])
				pick = r.nextInt(3);
			coord[0] = pick;
			coord[1] = 2;
		}
		else if (linija == 4)
		{
			while(cpu[0][pick])
				pick = r.nextInt(3);
			coord[0] = 0;
			coord[1] = pick;
		}
		else if (linija == 5)
		{
			while(cpu[1][pick])
				pick = r.nextInt(3);
			coord[0] = 1;
			coord[1] = pick;
		}
		else if (linija == 6)
		{
			while(cpu[2][pick])
				pick = r.nextInt(3);
			coord[0] = 2;
			coord[1] = pick;
		}
		else if (linija == 7)
		{
			while (cpu[pick][pick])
				pick = r.nextInt(3);
			coord[0] = pick;
			coord[1] = pick;
		}
		else if (linija == 8)
		{
			boolean koordinata = true;
			while (koordinata == true)
			{
				if (pick == 0)
				{ 
					if (cpu[0][2])
						pick = r.nextInt(3);
					else koordinata = false;
				}
				else if (pick == 1)
				{ 
					if (cpu[1][1])
						pick = r.nextInt(3);
					else koordinata = false;
				}
				else 
				{ 
					if (cpu[2][0])
						pick = r.nextInt(3);
					else koordinata = false;
				}
			} 
			if (pick == 0)
			{
				coord[0] = 0;
				coord[1] = 2;
			}
			else if (pick == 1)
			{
				coord[0] = 1;
				coord[1] = 1;
			}
			else
			{
				coord[0] = 2;
				coord[1] = 0;
			}
		}
		else
		{
			coord[0] = 3;
			coord[1] = 3;
		}
		return coord;
	}
	
	/**
	 * Returns the [x,y] cell that completes a line in which igrac holds two cells and neither
	 * board holds the third, or [3,3] if none. Rows are checked, then columns, then diagonals, and
	 * each later match overwrites an earlier one, so with several such lines the last in that
	 * order is returned.
	 */
	private int[] findLineCompletion(boolean[][] igrac, boolean[][] cpu)
	{
		int[] coord = new int[2];
		//set default coordinates as not usable
		coord[0] = 3;
		coord[1] = 3;
		//provjeri za vertikalnu i horizontalnu pobjedu 2/3 na igracu
		for (int i = 0; i < 3; i++)
		{
			// Here the first index varies, so these checks walk row i.
			if (igrac[0][i] && igrac[1][i] && !igrac[2][i] && !cpu[2][i])
			{
				coord[0] = 2;
				coord[1] = i;
			}
			if (igrac[0][i] && !igrac[1][i] && igrac[2][i] && !cpu[1][i])
			{
				coord[0] = 1;
				coord[1] = i;
			}
			if (!igrac[0][i] && igrac[1][i] && igrac[2][i] && !cpu[0][i])
			{
				coord[0] = 0;
				coord[1] = i;
			}
		}
		for (int i = 0; i < 3; i++)
		{
			// Here the second index varies, so these checks walk column i.
			if (igrac[i][0] && igrac[i][1] && !igrac[i][2] && !cpu[i][2])
			{
				coord[0] = i;
				coord[1] = 2;
			}
			if (igrac[i][0] && !igrac[i][1] && igrac[i][2] && !cpu[i][1])
			{
				coord[0] = i;
				coord[1] = 1;
			}
			if (!igrac[i][0] && igrac[i][1] && igrac[i][2] && !cpu[i][0])
			{
				coord[0] = i;
				coord[1] = 0;
			}
		}
		//also check for diagonal
		if (igrac[0][0] && igrac[1][1] && !igrac[2][2] && !cpu[2][2])
		{
			coord[0] = 2;
			coord[1] = 2;
		}
		if (igrac[0][0] && !igrac[1][1] && igrac[2][2] && !cpu[1][1])
		{
			coord[0] = 1;
			coord[1] = 1;
		}
		if (!igrac[0][0] && igrac[1][1] && igrac[2][2] && !cpu[0][0])
		{
			coord[0] = 0;
			coord[1] = 0;
		}
		if (igrac[0][2] && igrac[1][1] && !igrac[2][0] && !cpu[2][0])
		{
			coord[0] = 2;
			coord[1] = 0;
		}
		if (igrac[0][2] && !igrac[1][1] && igrac[2][0] && !cpu[1][1])
		{
			coord[0] = 1;
			coord[1] = 1;
		}
		if (!igrac[0][2] && igrac[1][1] && igrac[2][0] && !cpu[0][2])
		{
			coord[0] = 0;
			coord[1] = 2;
		}
		return coord;
	}
	
	/**
	 * Returns the number of the first full line: 1 to 3 for rows, 4 to 6 for columns ([i][0..2] is
	 * column i), 7 and 8 for the diagonals, 0 if none. Columns are tested first, so true at
	 * [2][0], [2][1] and [2][2] gives 6 even if a row is full too.
	 */
	private int checkWinningLine(boolean[][] igrac)
	{
		int linija = 0;
		for (int i = 0; i < 3; i++)
		{
			if (igrac[i][0] && igrac[i][1] && igrac[i][2])
			{
				linija = i+4;
				return linija;
			}
		}
		for (int i = 0; i < 3; i++)
		{
			if (igrac[0][i] && igrac[1][i] && igrac[2][i])
			{
				linija = i+1;
				return linija;
			}
		}
		if (igrac[0][0] && igrac[1][1] && igrac[2][2])
		{
			linija = 7;
			return linija;
		}
		if (igrac[0][2] && igrac[1][1] && igrac[2][0])
		{
			linija = 8;
			return linija;
		}
		return linija;
	}
	
	/**
	 * Cells are matched ignoring case; "false" and "kraj_igre" count for neither side.
	 */
	boolean isHumanPlayer(String igrac)
	{
		if (igrac.equalsIgnoreCase("igrac"))
			return true;
		else return false;
	}
	
	boolean isCpuPlayer(String igrac)
	{
		if (igrac.equalsIgnoreCase("cpu"))
			return true;
		else return false;
	}
	
	/**
	 * Maps field 1 to 9, numbered row by row from the top left, to [column,row], so field 6 gives
	 * [2,1]. Any other value gives [3,3], which callers treat as no field.
	 */
	int[] toFieldCoordinates(int pozicija)
	{
		int[] coord = new int[2];
		if (pozicija == 1)
		{ 
			coord[0] = 0;
			coord[1] = 0;
		}
		else if (pozicija == 2)
		{
			coord[0] = 1;
			coord[1] = 0;
		}
		else if (pozicija == 3)
		{
			coord[0] = 2;
			coord[1] = 0;
		}
		else if (pozicija == 4)
		{
			coord[0] = 0;
			coord[1] = 1;
		}
		else if (pozicija == 5)
		{
			coord[0] = 1;
			coord[1] = 1;
		}
		else if (pozicija == 6)
		{
			coord[0] = 2;
			coord[1] = 1;
		}
		else if (pozicija == 7)
		{
			coord[0] = 0;
			coord[1] = 2;
		}
		else if (pozicija == 8)
		{
			coord[0] = 1;
			coord[1] = 2;
		}
		else if (pozicija == 9)
		{
			coord[0] = 2;
			coord[1] = 2;
		}
		else
		{
			coord[0] = 3;
			coord[1] = 3;
		}
		return coord;
	}
	
	/**
	 * Inverse of toFieldCoordinates: gives y*3+x+1 for coordinates 0 to 2, so [2,1] gives 6, and 0
	 * for anything else.
	 */
	int toFieldNumber(int x, int y)
	{
		int polje = 0;
		if (x == 0 && y == 0)
			polje = 1;
		else if (x == 1 && y == 0)
			polje = 2;
		else if (x == 2 && y == 0)
			polje = 3;
		else if (x == 0 && y == 1)
			polje = 4;
		else if (x == 1 && y == 1)
			polje = 5;
		else if (x == 2 && y == 1)
			polje = 6;
		else if (x == 0 && y == 2)
			polje = 7;
		else if (x == 1 && y == 2)
			polje = 8;
		else if (x == 2 && y == 2)
			polje = 9;
		return polje;
	}

}
