/*
 * Shows the main menu as an implicit list. Choosing an entry calls the matching Bio request
 * method, which decides by comparing the chosen label text.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

class StartScreen extends List implements CommandListener {

	private final Bio midlet;

	StartScreen(Bio midlet) { 
		super("Biorhythm", List.IMPLICIT); 

		this.midlet = midlet;
		append("Show", null);
		append("Birthday", null);
		append("Instructions", null);
		append("Exit", null);
		setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d) {
		// Actions are chosen by label text, so renaming an entry in the constructor needs the
		// matching equals changed too.
		String str = getString(getSelectedIndex());
		if (str.equals("Show")) {
			midlet.startScreenNewGameRequest();
		}
		// Show is also tested here; since no other label matches "Show", only one request runs.
		if (str.equals("Birthday")) {
			midlet.datechangeRequest();
		} else if (str.equals("Instructions")) {
			midlet.startScreenInstructionsRequest();
		} else if (str.equals("Exit")) {
			midlet.startScreenExitRequest();
		}
	}
}
