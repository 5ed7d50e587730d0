/*
 * Shows a form for editing the stored birth date. The field starts from the value Records reads,
 * which is 0 when nothing is stored. Any command saves the field and returns to the start menu.
 */
import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

class ChangeDate extends Form implements CommandListener 
{
    private final Bio midlet;
    Records record = new  Records();
    DateField BirthDate;
    public static long birth_lng;
    
    public ChangeDate(Bio midlet) {
    	super("Biorhythm");
        this.midlet = midlet;
        
        birth_lng = record.read_birthdate();
        Date birth = new Date(birth_lng);

        BirthDate = new DateField("Birthday:", DateField.DATE);
        BirthDate.setDate(birth);
        
        append(BirthDate);

        addCommand(new Command("Back", Command.BACK, 1));
        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d) {

        // Saving before leaving means a GameScreen built afterwards reads the new date.
        record.save_birthdate(BirthDate.getDate().getTime());
        midlet.instructionsScreenBackRequest();
    }
}
