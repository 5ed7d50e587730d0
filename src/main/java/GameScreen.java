/*
 * Draws biorhythm values for one viewed day. The constructor reads the stored birth date, sets the
 * viewed day to now and loads the images. Each paint counts whole days from birth and has
 * calculate_bio fill the static current and next-day values for cycles of 28, 23 and 33 days.
 * paint then draws those values, trend arrows and an icon for their average. Keys move the viewed
 * day one day at a time and repaint; 5 or FIRE, and the Menu command, leave to the start menu.
 */
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends Canvas implements CommandListener  {

	private final Bio parent;
	private volatile Thread animationThread = null;

	Calendar bd = Calendar.getInstance();
	Calendar td = Calendar.getInstance();

	/**
	 * Both are milliseconds; today_lng is the viewed day, which keyPressed moves in steps of
	 * 86400000 ms.
	 */
	long birth_lng, today_lng;

	/**
	 * Vertical offset of 1 on screens exactly 101 pixels wide, else 0; paint also skips the birth
	 * date text when it is 1.
	 */
	int y_pom;

	Records record;

	/**
	 * Emotional, physical and intellectual values in -100..100 for the viewed day; the t1_ set
	 * holds the next day, used to choose arrows.
	 */
	static int  t_emoc, t_fyz, t_inte;
	static int  t1_emoc, t1_fyz, t1_inte;
	
	//
	//  Game images
	//
	static Image backImg;
	static Image plusImg;
	static Image minusImg;
	static Image[] howImg;


	private static final Font GAMEFONT = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);

	public GameScreen(Bio parent) {

		this.parent = parent;

		record = new  Records();
		birth_lng = record.read_birthdate();

		Date today = new Date();
		today_lng = today.getTime();

		if (getWidth() == 101) {
			y_pom = 1;	
		} else {
			y_pom = 0;
		}
		
		// Five condition icons from /bio01.png to /bio05.png; paint uses index 0 for the lowest
		// average and 4 for the highest.
		howImg = new Image[5];
		
		//
		// Image load
		//
		try {
			for (int i = 1; i <= 5; i++)
				howImg[i - 1] = Image.createImage("/bio0" + i + ".png");

			backImg = Image.createImage("/back.png");

			plusImg = Image.createImage("/arrow_t.png");
			minusImg = Image.createImage("/arrow_d.png");
			
		} catch (IOException e) { }
		
		
		addCommand(new Command("Menu", Command.BACK, 1));
		setCommandListener(this);

	}

	synchronized void start() {
		
	}

	/**
	 * Clears the shared images and calendars. This instance is not shown again afterwards, because
	 * Show builds a new GameScreen, which reloads the static images.
	 */
	synchronized void stop() {
		backImg = null;
		
		bd = null;
		td = null;
		
		for (int i = 1; i <= 5; i++)
			howImg[i-1] = null;

	}

	/**
	 * The only command is Menu, which leads back to a new StartScreen.
	 */
	public void commandAction(Command c, Displayable d) 
	{
		stop();  // veľmi dôležité!!!
		parent.instructionsScreenBackRequest();
	}


	public void paint(Graphics g) {

		g.setColor(255, 255, 255);
		g.fillRect(0, 0, getWidth(), getHeight());

		g.setFont(GAMEFONT);
		g.setColor(0, 0, 0);
		
		g.drawImage(backImg, 0, 9 + y_pom, Graphics.TOP | Graphics.LEFT);
       	
		Date birth = new Date(birth_lng);
		Date today = new Date(today_lng);

		bd.setTime(birth);
		td.setTime(today);

		// Whole days, truncated toward zero: 1000 days and 6 hours gives 1000. A viewed day before
		// the birth date gives a negative count.
		long diff = (today_lng - birth_lng) / 86400000;
		calculate_bio(diff);

		// Calendar months are 0-based, so 1 is added to get D.M.YYYY text such as 5.3.1990.
		int pom_month = bd.get(Calendar.MONTH)+1;
		String birth_str = String.valueOf(bd.get(Calendar.DATE)).concat(".").concat(String.valueOf(pom_month)).concat(".").concat(String.valueOf(bd.get(Calendar.YEAR)));
		pom_month = td.get(Calendar.MONTH)+1;
		String today_str = String.valueOf(td.get(Calendar.DATE)).concat(".").concat(String.valueOf(pom_month)).concat(".").concat(String.valueOf(td.get(Calendar.YEAR)));

		//Strings
	
	if (y_pom == 0)	g.drawString(birth_str, 2, 0 + y_pom, Graphics.TOP | Graphics.LEFT);
    g.drawString(today_str, getWidth() - 2 , 0, Graphics.TOP | Graphics.RIGHT);

	g.setColor(255, 255, 255);
	
		g.drawString(String.valueOf(t_emoc), 82 , 13 + y_pom, Graphics.TOP | Graphics.RIGHT);
		g.drawString(String.valueOf(t_fyz), 82 , 28 + y_pom, Graphics.TOP | Graphics.RIGHT);
		g.drawString(String.valueOf(t_inte), 82 , 42 + y_pom, Graphics.TOP | Graphics.RIGHT);
		
	// The up arrow (plusImg) is drawn only when tomorrow's value is higher; equal or lower shows
	// the down arrow.
	if (t_emoc < t1_emoc) g.drawImage(plusImg, 82 , 10 + y_pom, Graphics.TOP | Graphics.LEFT); else g.drawImage(minusImg, 82 , 10 + y_pom, Graphics.TOP | Graphics.LEFT);
	if (t_fyz < t1_fyz) g.drawImage(plusImg, 82 , 25 + y_pom, Graphics.TOP | Graphics.LEFT); else g.drawImage(minusImg, 82 , 25 + y_pom, Graphics.TOP | Graphics.LEFT);
	if (t_inte < t1_inte) g.drawImage(plusImg, 82 , 40 + y_pom, Graphics.TOP | Graphics.LEFT); else g.drawImage(minusImg, 82 , 40 + y_pom, Graphics.TOP | Graphics.LEFT);
	
		//
		// image of average condition
		
		int average = (t_inte + t_emoc + t_fyz)/3;
		if (average > 60) g.drawImage(howImg[4], 1 , 10 + y_pom, Graphics.TOP | Graphics.LEFT);
		else if (average <= 60 && average > 20) g.drawImage(howImg[3], 1 , 10 + y_pom, Graphics.TOP | Graphics.LEFT);
		else if (average <= 20 && average > -20) g.drawImage(howImg[2], 1, 10 + y_pom, Graphics.TOP | Graphics.LEFT);
		else if (average <= -20 && average > -60) g.drawImage(howImg[1], 1 , 10 + y_pom, Graphics.TOP | Graphics.LEFT);
		else if (average <= -60) g.drawImage(howImg[0], 1 , 10 + y_pom, Graphics.TOP | Graphics.LEFT);
	}

	protected void keyPressed(int keyCode) {

		// 4, LEFT or DOWN goes back one day; 6, RIGHT or UP goes forward one day.
		if (keyCode == '4' || getGameAction(keyCode) == LEFT || getGameAction(keyCode) == DOWN) today_lng = today_lng - 86400000;

		else if (keyCode == '6' || getGameAction(keyCode) == RIGHT || getGameAction(keyCode) == UP) today_lng = today_lng + 86400000;

		else if (keyCode == '5' || getGameAction(keyCode) == FIRE) parent.gameScreenQuitRequest();	

		repaint();
		// serviceRepaints makes the new day appear before keyPressed returns.
		serviceRepaints();
	}

	
	/**
	 * Uses the same truncated-day formula as paint.
	 */
	public long calculate_days(Date birth, Date today)
	{
		long birthLng = birth.getTime();
		long todayLng = today.getTime();

		long diff = (todayLng - birthLng) / 86400000;

		return diff;
		
	}
	
	/**
	 * For each cycle length L, takes the fractional part of days/L in units of 1/10000 and turns
	 * it into whole degrees, rounding by adding 5000. For days 10000 and L 28: pom = 3571428, pom1
	 * = 357, remainder 1428, degrees (514080+5000)/10000 = 51. A negative day count gives negative
	 * degrees, which sinus maps to 0.
	 */
	public void calculate_bio(long days)
	{
		long pom = days * 10000 / 28;
		long pom1 = pom / 10000;
		pom = pom - pom1*10000;
		int pom_i = (int) (360 * pom + 5000) / 10000;
		t_emoc = sinus(pom_i);
		
		pom = (days + 1) * 10000 / 28;
		pom1 = pom / 10000;
		pom = pom - pom1*10000;
		pom_i = (int) (360 * pom + 5000) / 10000;
		t1_emoc = sinus(pom_i);
		
		pom = days * 10000 / 23;
		pom1 = pom / 10000;
		pom = pom - pom1*10000;
		pom_i = (int) (360 * pom + 5000) / 10000;
		t_fyz = sinus(pom_i);
		
		pom = (days + 1) * 10000 / 23;
		pom1 = pom / 10000;
		pom = pom - pom1*10000;
		pom_i = (int) (360 * pom + 5000) / 10000;
		t1_fyz = sinus(pom_i);
		
		pom = days * 10000 / 33;
		pom1 = pom / 10000;
		pom = pom - pom1*10000;
		pom_i = (int) (360 * pom + 5000) / 10000;
		t_inte = sinus(pom_i);
		
		pom = (days + 1) * 10000 / 33;
		pom1 = pom / 10000;
		pom = pom - pom1*10000;
		pom_i = (int) (360 * pom + 5000) / 10000;
		t1_inte = sinus(pom_i);
	}

	/**
	 * The table holds sine for 0..90 degrees scaled to 100 (91 entries). The other quadrants
	 * mirror it, so 200 gives -sin[20]. Any argument outside 0..359 returns 0. The leading-zero
	 * entries are octal literals but equal their decimal values because every digit is below 8.
	 */
	public int sinus(int arg) 
	{

		int[] sin = {   00, 02, 03, 05, 07, 9, 10, 12, 14, 16, 17, 19,
				21, 22, 24, 26, 28, 29, 31, 33, 34, 36, 37, 39,
				41, 42, 44, 45, 47, 48, 50, 52, 53, 54,
				56, 57, 59, 60, 62, 63, 64, 66, 67, 68, 69,
				71, 72, 73, 74, 75,77, 78, 79, 80, 81, 82, 83, 84,
				85, 86, 87, 87, 88, 89, 90, 91, 91, 92, 93, 93, 94,
				95, 95, 96, 96, 97, 97, 97, 98, 98, 98, 99, 99, 99,
				99, 100, 100, 100, 100, 100, 100};

		int sin_val = 0;


		if (arg >= 0 && arg < 90)
			sin_val = sin[arg];
		else if (arg >= 90 && arg < 180)
			sin_val = sin[180 - arg];
		else if (arg>= 180 && arg < 270)
			sin_val = -sin[arg - 180];
		else if (arg >= 270 && arg < 360)
			sin_val = -sin[360 - arg];

		return sin_val;
	}

}
