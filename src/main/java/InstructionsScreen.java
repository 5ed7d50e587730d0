/*
 * Builds a help form with fixed text and icons for the three cycles. Back returns to the start
 * menu. The icons are loaded into static fields each time the form is built.
 */
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;

class InstructionsScreen extends Form implements CommandListener {

	private final Bio midlet;
	static Image emImg;
	static Image inImg;
	static Image phImg;
	
	
	
	public InstructionsScreen(Bio midlet) { 
		super("Instructions"); 
		this.midlet = midlet;
		
		// If loading throws, the form is still built and the image fields keep their previous
		// values.
		try {
			emImg = Image.createImage("/em.png");	
			inImg = Image.createImage("/in.png");
			phImg = Image.createImage("/ph.png");	
		} catch (IOException e) {
		}
		
		append("Principle:\nOur lives are affected by three primary cycles: Physical, Emotional, and Intellectual.\n");
		append("They go up and down at different rates over our lifetimes, changing every day just a little bit.");
		append("When any of the cycles are at a high point (+100), things we do in that area of that trait are usually more successful - the opposit is true during the low, or negative, points of a cycle (-100).\n"
					+ "Big icon symbolizes your average condition for given day. Arrows show you outlook for next day\n"
					+ "For next day press key 2, 6 or arrow key '>', for previous day use key 4, 8 or arrowkey '<'.\n"
					+ "You can change your birthday in Menu - Birthday.\n"
					+ "Symbols of cycles:\n");	
		// The last argument is the alternate text MIDP uses where the image cannot be shown; the
		// first is the label shown with it.
		append(new ImageItem("Emotional\n", emImg, ImageItem.LAYOUT_RIGHT, "Emotional"));
		append(new ImageItem("Intelectual\n", inImg, ImageItem.LAYOUT_RIGHT, "Intellectual" ));
		append(new ImageItem("Physical\n", phImg, ImageItem.LAYOUT_RIGHT, "Physical" ));
		addCommand(new Command("Back", Command.BACK, 1));
		setCommandListener(this);
	}
	
	public void commandAction(Command c, Displayable d) 
	{
		// Uses the same callback as ChangeDate and GameScreen's Menu command, so every one of them
		// returns to a new StartScreen.
		midlet.instructionsScreenBackRequest();
	}

}
