/*
 * Starts MicroEmulator headless, takes the Bio MIDlet it launched, and drives its screens through
 * the calls a phone would make: commandAction, keyPressed and paint. Screen changes happen on the
 * emulator's own thread, so the helpers poll for them. Every test shares one static MIDlet, and
 * the name-ascending order is needed. j03 uses the game screen j02 left open, j08 exits and
 * restarts the MIDlet, and the rule_ tests sort after j10. Pixel checks compare against the
 * screen's own icon and arrow images, not fixed colours.
 */
import java.util.Date;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.*;

/**
 * Runs the MIDlet in MicroEmulator as a phone would and acts on its screens as a user does.
 * Expected values are worked by hand from the sine table and the fixed point rules.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BioTest {

	/**
	 * Milliseconds in one day, the unit the screen's dates are stored in.
	 */
	static final long DAY = 86400000L;
	static Bio bio;

	@BeforeClass
	public static void start() {
		// Record stores are kept in memory, and j01 expects no stored birthday at first start.
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Bio"});
		bio = (Bio) MIDletBridge.getCurrentMIDlet();
	}

	static Displayable current() {
		return Display.getDisplay(bio).getCurrent();
	}

	/** Waits, up to five seconds, until the condition holds; the emulator acts on its own thread. */
	static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
		// Up to 500 polls of 10 ms each. The check after the loop still counts a condition that
		// turns true during the last sleep.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) Thread.sleep(10);
		return condition.getAsBoolean();
	}

	/** Waits for a screen of this type other than the one shown before. */
	static Displayable waitFor(Class type, Displayable before) throws InterruptedException {
		// With before null, any screen of the type matches, including the one already shown.
		if (!waitUntil(() -> type.isInstance(current()) && current() != before))
			fail("no new " + type.getName() + ", shown: " + current());
		return current();
	}

	/** From the start menu, selects the item as the phone does in an implicit List. */
	static void select(String item) throws InterruptedException {
		// If no entry has the label, the selection stays as it was, and SELECT_COMMAND then acts
		// on whatever entry is selected.
		StartScreen menu = (StartScreen) waitFor(StartScreen.class, null);
		for (int i = 0; i < menu.size(); i++)
			if (menu.getString(i).equals(item)) menu.setSelectedIndex(i, true);
		menu.commandAction(List.SELECT_COMMAND, menu);
	}

	static Displayable choose(String item, Class type) throws InterruptedException {
		select(item);
		return waitFor(type, null);
	}

	static Displayable back(Displayable screen) throws InterruptedException {
		((CommandListener) screen).commandAction(new Command("Back", Command.BACK, 1), screen);
		// The menu must be a different StartScreen object from the one just left, so a stale
		// screen cannot satisfy the wait.
		return waitFor(StartScreen.class, screen);
	}

	/** Pauses and resumes the MIDlet, then waits until the screen change it asked for is done. */
	static void pauseAndResume() throws Exception {
		MIDletBridge.getMIDletAccess(bio).pauseApp();
		MIDletBridge.getMIDletAccess(bio).startApp();
		boolean[] done = new boolean[1];
		// callSerially runs after the display events already queued, so once the flag is set, the
		// screen change asked for by startApp has been handled.
		Display.getDisplay(bio).callSerially(() -> done[0] = true);
		waitUntil(() -> done[0]);
	}

	static int pixel(Image img, int x, int y) {
		int[] rgb = new int[1];
		// A one-pixel region with scan length 1 fills rgb[0] with that pixel's ARGB value.
		img.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0];
	}

	static Image paint(GameScreen game, long days) {
		game.birth_lng = 0;
		// Putting today at noon of day `days` keeps it half a day from either boundary, so the day
		// count is exactly `days`. For days 18, today is 18.5 days after birth.
		game.today_lng = days * DAY + DAY / 2;
		Image img = Image.createImage(game.getWidth(), game.getHeight());
		game.paint(img.getGraphics());
		return img;
	}

	@Test
	public void j01_firstStartShowsTodayWithNoBirthdayAndResumeKeepsScreen() throws Exception {
		GameScreen game = (GameScreen) waitFor(GameScreen.class, null);
		assertEquals(0, game.birth_lng);
		assertTrue(Math.abs(System.currentTimeMillis() - game.today_lng) < 60000);
		pauseAndResume();
		// Resume keeps whichever screen was shown, first the game and then the menu.
		assertSame(game, current());
		Displayable menu = back(game);
		pauseAndResume();
		assertSame(menu, current());
	}

	@Test
	public void j02_paintShowsDatesValuesArrowsAndIcon() throws Exception {
		GameScreen game = (GameScreen) choose("Show", GameScreen.class);
		// Day 18: angles 231, 282 and 196 give -78, -98, -28; day 19 gives -90, -89, -45.
		Image img = paint(game, 18);
		assertArrayEquals(new int[] {-78, -98, -28}, new int[] {GameScreen.t_emoc, GameScreen.t_fyz, GameScreen.t_inte});
		// Arrows are sampled at x 84 in rows 12, 27 and 42. From day 18 to day 19, -78 goes to -90
		// (down), -98 goes to -89 (up) and -28 goes to -45 (down).
		int down = pixel(GameScreen.minusImg, 2, 2), up = pixel(GameScreen.plusImg, 2, 2);
		assertEquals(down, pixel(img, 84, 12));
		assertEquals(up, pixel(img, 84, 27));
		assertEquals(down, pixel(img, 84, 42));
		// The average -68 is -60 or less.
		assertEquals(pixel(GameScreen.howImg[0], 2, 2), pixel(img, 3, 12));
		// The background colour is taken from the top middle. Non-background pixels are then
		// counted in the top nine rows near both edges, where the dates are expected.
		int white = pixel(img, game.getWidth() / 2, 3), left = 0, right = 0;
		for (int x = 2; x < 40; x++)
			for (int y = 0; y < 9; y++) {
				if (pixel(img, x, y) != white) left++;
				if (pixel(img, game.getWidth() - 1 - x, y) != white) right++;
			}
		assertTrue(left > 0 && right > 0);
	}

	@Test
	public void j03_keysStepOneDay() throws Exception {
		GameScreen game = (GameScreen) current();
		long day = game.today_lng;
		// Each row holds the same step for three kinds of key. Every forward key undoes the
		// backward one before it, so each pair starts from the same day.
		int[] back = {'4', game.getKeyCode(Canvas.LEFT), game.getKeyCode(Canvas.DOWN)};
		int[] on = {'6', game.getKeyCode(Canvas.RIGHT), game.getKeyCode(Canvas.UP)};
		for (int i = 0; i < 3; i++) {
			game.keyPressed(back[i]);
			assertEquals(day - DAY, game.today_lng);
			game.keyPressed(on[i]);
			assertEquals(day, game.today_lng);
		}
	}

	@Test
	public void j04_menuCommandFiveAndFireLeaveToMenu() throws Exception {
		// Leaves the game screen that j02 and j03 worked on.
		back(current());
		GameScreen game = (GameScreen) choose("Show", GameScreen.class);
		game.keyPressed('5');
		waitFor(StartScreen.class, game);
		game = (GameScreen) choose("Show", GameScreen.class);
		game.keyPressed(game.getKeyCode(Canvas.FIRE));
		waitFor(StartScreen.class, game);
	}

	@Test
	public void j05_showMakesAFreshScreenForToday() throws Exception {
		GameScreen old = (GameScreen) choose("Show", GameScreen.class);
		// The old screen is moved a day forward, so a reused screen would fail the check that
		// today is near the clock.
		old.keyPressed('6');
		back(old);
		GameScreen game = (GameScreen) choose("Show", GameScreen.class);
		assertNotSame(old, game);
		assertTrue(Math.abs(System.currentTimeMillis() - game.today_lng) < 60000);
		back(game);
	}

	@Test
	public void j06_birthdayIsShownStoredAndUsed() throws Exception {
		ChangeDate form = (ChangeDate) choose("Birthday", ChangeDate.class);
		DateField field = (DateField) form.get(0);
		assertEquals(new Records().read_birthdate(), field.getDate().getTime());
		field.setDate(new Date(7439 * DAY));
		// The test compares against the value the field reports, not the value it was given.
		long shown = field.getDate().getTime();
		back(form);
		assertEquals(shown, new Records().read_birthdate());
		GameScreen game = (GameScreen) choose("Show", GameScreen.class);
		assertEquals(shown, game.birth_lng);
		back(game);
		form = (ChangeDate) choose("Birthday", ChangeDate.class);
		assertEquals(shown, ((DateField) form.get(0)).getDate().getTime());
		back(form);
	}

	@Test
	public void j07_instructionsShowCycleIconsAndGoBack() throws Exception {
		InstructionsScreen help = (InstructionsScreen) choose("Instructions", InstructionsScreen.class);
		int icons = 0;
		for (int i = 0; i < help.size(); i++)
			if (help.get(i) instanceof ImageItem && ((ImageItem) help.get(i)).getImage() != null) icons++;
		assertEquals(3, icons);
		back(help);
	}

	@Test
	public void j08_exitEndsTheMidlet() throws Exception {
		select("Exit");
		assertTrue(waitUntil(() -> MIDletBridge.getCurrentMIDlet() != bio));
		// Launches a new MIDlet and reassigns bio, so the later tests use the new instance.
		start();
	}

	@Test
	public void j09_birthdayStoreReadsZeroThenAddsThenOverwrites() throws Exception {
		// This relies on j06 having created the store, since deleteRecordStore throws when the
		// store does not exist.
		RecordStore.deleteRecordStore("birth");
		Records records = new Records();
		assertEquals(0, records.read_birthdate());
		records.save_birthdate(5 * DAY);
		// The second save replaces the first rather than adding a record, which the count of one
		// confirms.
		records.save_birthdate(-3 * DAY);
		assertEquals(-3 * DAY, records.read_birthdate());
		RecordStore store = RecordStore.openRecordStore("birth", false);
		assertEquals(1, store.getNumRecords());
		store.closeRecordStore();
	}

	@Test
	public void j10_calculationGivesDaysAndValues() throws Exception {
		GameScreen game = (GameScreen) waitFor(GameScreen.class, null);
		assertEquals(3, game.calculate_days(new Date(DAY), new Date(4 * DAY)));
		// Partial days are truncated. 5 * DAY - 1 is 4 days minus 1 ms after DAY, which still
		// counts as 3.
		assertEquals(3, game.calculate_days(new Date(DAY), new Date(5 * DAY - 1)));
		// Day 1 is 13, 16 and 11 degrees, day 2 is 26, 31 and 22 degrees.
		game.calculate_bio(1);
		// The first three values are the viewed day and the last three the day after. For example,
		// 26 degrees gives 44.
		assertArrayEquals(new int[] {22, 28, 19, 44, 52, 37}, new int[] {GameScreen.t_emoc, GameScreen.t_fyz,
				GameScreen.t_inte, GameScreen.t1_emoc, GameScreen.t1_fyz, GameScreen.t1_inte});
	}

	@Test
	public void rule_sinusFoldsEachQuadrantAndIsZeroOutside() throws Exception {
		GameScreen game = (GameScreen) waitFor(GameScreen.class, null);
		// The input is in degrees and the result is a percentage. 150 folds to 30 and 330 to 30
		// negated, while -1 and 400 fall outside and give 0.
		assertArrayEquals(new int[] {50, 100, 50, -50, -50, 0, 0}, new int[] {game.sinus(30), game.sinus(90),
				game.sinus(150), game.sinus(210), game.sinus(330), game.sinus(-1), game.sinus(400)});
	}

	@Test
	public void rule_dayZeroAndBirthdayAfterViewedDayGiveZero() throws Exception {
		GameScreen game = (GameScreen) waitFor(GameScreen.class, null);
		game.calculate_bio(0);
		assertArrayEquals(new int[3], new int[] {GameScreen.t_emoc, GameScreen.t_fyz, GameScreen.t_inte});
		// Day -1 rounds to an angle of 0, day -30 to a negative angle.
		for (long days = -1; days > -31; days -= 29) {
			game.calculate_bio(days);
			assertArrayEquals(new int[6], new int[] {GameScreen.t_emoc, GameScreen.t_fyz, GameScreen.t_inte,
					GameScreen.t1_emoc, GameScreen.t1_fyz, GameScreen.t1_inte});
		}
	}

	@Test
	public void rule_iconFollowsTheAverage() throws Exception {
		GameScreen game = (GameScreen) waitFor(GameScreen.class, null);
		// Day 0 averages 0, day 1 23, day 3 63, day 15 -25.
		long[] days = {0, 1, 3, 15};
		// The icon index rises with the average: -25 takes index 1, 0 takes 2, 23 takes 3 and 63
		// takes 4. Index 0 is used for -68 in j02.
		int[] icon = {2, 3, 4, 1};
		for (int i = 0; i < days.length; i++)
			assertEquals(pixel(GameScreen.howImg[icon[i]], 2, 2), pixel(paint(game, days[i]), 3, 12));
	}
}
