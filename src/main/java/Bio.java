/*
 * Acts as the MIDlet that switches between screens. On first start it shows a GameScreen; on
 * resume it restores whatever screen was current. Each screen calls a request method here, which
 * sets up a StartScreen, ChangeDate, InstructionsScreen or a fresh GameScreen as the display. The
 * game field holds the GameScreen built here and is cleared on quit.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class Bio extends MIDlet {
	
	private GameScreen game = null;

	public long days;

	public Bio() {

	}

	public void startApp() {
		// getCurrent is null before any screen has been set, so only a first start builds a
		// GameScreen; a resume keeps the existing screen and its shifted day.
		Displayable current = Display.getDisplay(this).getCurrent();
		if (current == null) {
			game = new GameScreen(this);
			Display.getDisplay(this).setCurrent(game);
			game.start();
		}
		else {
			Display.getDisplay(this).setCurrent(current);
			if (game != null && current == game) {
				game.start();
			}
		}
	}
	
	public void pauseApp() {
		if (game != null) { }
	}
	
	public void destroyApp(boolean unconditional) {
		if (game != null) { }
	}
	
	void exitRequested() {
		destroyApp(false);
		notifyDestroyed();
	}
	
	void splashScreenDoneRequest() {
		Display.getDisplay(this).setCurrent(new StartScreen(this));
	}
	
	void gameScreenQuitRequest() {
		game = null;
		Display.getDisplay(this).setCurrent(new StartScreen(this));
	}
	
	void instructionsScreenBackRequest() {
		Display.getDisplay(this).setCurrent(new StartScreen(this));
	}
	
	void gameOverBackRequest() {
		Display.getDisplay(this).setCurrent(new StartScreen(this));
	}
	
	void startScreenNewGameRequest() {
		// A new GameScreen rereads the stored birth date and resets the shown day to the current
		// time.
		game = new GameScreen(this);
		game.start();
		Display.getDisplay(this).setCurrent(game);
	}

	void datechangeRequest() {
		Display.getDisplay(this).setCurrent(new ChangeDate(this));
	}
	
	void startScreenInstructionsRequest() {
		Display.getDisplay(this).setCurrent(new InstructionsScreen(this));
	}

	void recordScreenRequest() {
	}
	
	void startScreenExitRequest() {
		destroyApp(false);
		notifyDestroyed();
	}
	
	

}
