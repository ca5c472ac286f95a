/*
 * Runs a phone catalogue of places read from the bundled data file: startApp builds every screen
 * once, and commandAction moves the user between them. A search by address or by metro station
 * asks DictionaryReader for matching records, keeps only those whose type is ticked in typeList,
 * and fills resultList and resultRecords side by side. Choosing a result copies that record's
 * fields into detailForm. The type names found at startup, their parallel typeSelected flags and
 * the icons array are shared by all screens. Ticked types are restored from the SelectedTypes
 * record store at start and written back by destroyApp.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import calrarel.FakeDisplay;
import calrarel.FakeMIDlet;
import calrarel.CalraRel;

public class HotSpots extends FakeMIDlet
    implements CommandListener {
    public Command backCommand = new Command("Назад", Command.EXIT, 1);
    public Command exitCommand = new Command("Выход", Command.EXIT, 1);
    public Command findCommand = new Command("Найти", Command.OK, 1);

    public List menuList;
    public List resultList;
    public List metroList;
    public List typeList;

    public TextBox addressBox;
    public TextBox metroBox;

    public Form detailForm;

    public DictionaryReader database;
    /**
     * Tile images from IconSheet. Slots 0 to 5 are the fixed address, metro, hours, place, phone
     * and URL icons used by the menu and detailForm, and each type's icon sits at its typeNames
     * index plus 6.
     */
    public static Image[] icons;
    /**
     * Distinct type names in the order they are first met in the data; a name's index here selects
     * its icon, its row in typeList and its flag in typeSelected.
     */
    public Vector typeNames;
    /**
     * One flag per typeNames entry, copied from typeList by getSelectedFlags when a menu search is
     * chosen or the type list is left; the search filters read it.
     */
    public boolean[] typeSelected;
    // Record numbers (Short) of the entries of resultList, in the same order.
    public Vector resultRecords = new Vector();

    static {
        CalraRel.classLoaded("HotSpots");
    }

    public final void startApp() {
        icons = IconSheet.loadTiles();            
		database = new DictionaryReader("/data.dbx");

        // Field 7 holds each record's type name, and the matches may repeat, so the loop below
        // keeps only the first copy of each name.
        Vector v = database.findMatches(7, 7, "*");

        typeNames = new Vector();
        for (int i = 0; i < v.size(); i++)
            if (!typeNames.contains(v.elementAt(i)))
                typeNames.addElement(v.elementAt(i));

        String[] names = new String[typeNames.size()];
        Image[] pics = new Image[typeNames.size()];
        typeSelected = new boolean[typeNames.size()];
        int i = 0;
        for (Enumeration e = typeNames.elements(); e.hasMoreElements(); )
        {
            names[i] = (String)e.nextElement();
            // Type icons follow the six fixed tiles, so the third distinct type, i = 2, takes
            // icons[8].
            pics[i] = icons[i + 6];
            i++;
        }

        menuList = new List("HotSpots", List.IMPLICIT, new String[]{"Поиск по адресу", "Поиск по метро", "Размещение"},
                                                       new Image[]{icons[0], icons[1], icons[3]});
        addressBox = new TextBox("Адрес", null, 50, TextField.ANY);
        metroBox = new TextBox("Метро", null, 50, TextField.ANY);
        typeList = new List("HotSpots", List.MULTIPLE, names, pics);
        metroList = new List("Станции метро", List.IMPLICIT);
        resultList = new List(null, List.IMPLICIT);
        // Items alternate icon then text: even indices 0 to 10 are labelled icons, and odd indices
        // 1 to 11 are StringItems that selecting a result fills.
        detailForm = new Form("HotSpots", new Item[]{
                                            new ImageItem(null, icons[3], ImageItem.LAYOUT_LEFT | ImageItem.LAYOUT_NEWLINE_BEFORE, "Место"),
                                            new StringItem(null, null),
                                            new ImageItem(null, icons[0], ImageItem.LAYOUT_LEFT | ImageItem.LAYOUT_NEWLINE_BEFORE, "Адрес"),
                                            new StringItem(null, null),
                                            new ImageItem(null, icons[1], ImageItem.LAYOUT_LEFT | ImageItem.LAYOUT_NEWLINE_BEFORE, "Метро"),
                                            new StringItem(null, null),
                                            new ImageItem(null, icons[2], ImageItem.LAYOUT_LEFT | ImageItem.LAYOUT_NEWLINE_BEFORE, "Режим работы"),
                                            new StringItem(null, null),
                                            new ImageItem(null, icons[4], ImageItem.LAYOUT_LEFT | ImageItem.LAYOUT_NEWLINE_BEFORE, "Телефон"),
                                            new StringItem(null, null),
                                            new ImageItem(null, icons[5], ImageItem.LAYOUT_LEFT | ImageItem.LAYOUT_NEWLINE_BEFORE, "URL"),
                                            new StringItem(null, null)});
        
        menuList.addCommand(exitCommand); menuList.setCommandListener(this);

        addressBox.addCommand(findCommand); addressBox.addCommand(backCommand);
        addressBox.setCommandListener(this);

        metroBox.addCommand(findCommand); metroBox.addCommand(backCommand);
        metroBox.setCommandListener(this);

        typeList.addCommand(backCommand); typeList.setCommandListener(this);
        metroList.addCommand(backCommand); metroList.setCommandListener(this);
        resultList.addCommand(backCommand); resultList.setCommandListener(this);

        detailForm.addCommand(backCommand); detailForm.setCommandListener(this);

        try
        {
            // Opening with create set to false throws when the store does not exist yet; that
            // lands in the outer catch, which ticks every type.
            RecordStore rs = CalraRel.openRecordStore("SelectedTypes", false, "HotSpots");
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(rs.enumerateRecords(null, null, false).nextRecord()));
            try
            {
                // The record holds one UTF name per ticked type. A name missing from typeNames
                // gives index -1, which setSelectedIndex rejects with IndexOutOfBoundsException,
                // and that name is skipped. Reading past the last name throws, and the surrounding
                // catch ends the loop. Example: with types A, B, C and stored names A, C, the
                // third read hits the end, leaving A and C ticked.
                for (int k = 0; k < typeSelected.length; k++)
                    try {typeList.setSelectedIndex(typeNames.indexOf(dis.readUTF()), true);}
                        catch (IndexOutOfBoundsException e) {}
            }
            catch (Exception e) {}
            rs.closeRecordStore();
        }
        catch (Exception e)
        {
            for (int k = 0; k < typeSelected.length; k++)
                typeList.setSelectedIndex(k, true);
        }
        // Exit saves typeSelected, so it starts as the restored choice.
        typeList.getSelectedFlags(typeSelected);

        FakeDisplay.getDisplay(this).setCurrent(menuList);
    }

  
    public final void pauseApp() {}
  
    public final void destroyApp(boolean unconditional) {
        try
        {          
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            RecordStore rs;

            for (int k = 0; k < typeSelected.length; k++)
                if (typeSelected[k]) dos.writeUTF((String)typeNames.elementAt(k));
            // With nothing ticked, a placeholder name is written so the record is not empty; on
            // restore it matches no type unless a type has that exact name, so nothing is ticked.
            if (bos.size() == 0) dos.writeUTF("none");
            rs = CalraRel.openRecordStore("SelectedTypes", true, "HotSpots");

            // The store keeps a single record: the first save adds it, and later saves overwrite
            // the record found first by enumeration.
            if (rs.enumerateRecords(null, null, false).numRecords() == 0)
                rs.addRecord(bos.toByteArray(), 0, bos.size());
            else
                rs.setRecord(rs.enumerateRecords(null, null, false).nextRecordId(), bos.toByteArray(), 0, bos.size());
            
            rs.closeRecordStore();
        }
        catch (Exception e) {}

        System.gc();
    }

    public final void commandAction(Command c, Displayable d) {
        // When previewCommandAction returns true, the command counts as handled and none of the
        // branches below run.
        if (!CalraRel.previewCommandAction(this, c, d)) {
	    if (c == findCommand)
	    {
		// Only addressBox and metroBox carry findCommand, so the cast holds; an empty query shows
		// a warning and the screen stays put.
		if (((TextBox)d).getString().length() == 0)
		    FakeDisplay.getDisplay(this).setCurrent(new Alert(null, "Введите информацию для поиска", null, AlertType.WARNING));
		else
		{
		    Vector results;

		    if (d == addressBox)
		    {
			// The matches come back as Short record numbers. Each is kept only if its type, read
			// from field 7, is ticked, and resultRecords grows in step with resultList so a row's
			// index finds its record.
			results = database.findMatches(-1, 0, addressBox.getString());
			for (int k = 0; k < results.size(); k++)
			{
			    int index = typeNames.indexOf(database.getEntry(7, ((Short)results.elementAt(k)).shortValue()));
			    if (typeSelected[index])
			    {
				resultList.append(database.getEntry(0, ((Short)results.elementAt(k)).shortValue()), icons[index + 6]);
				resultRecords.addElement(results.elementAt(k));
			    }
			}
			resultList.setTitle("Найдено: " + resultList.size());
			FakeDisplay.getDisplay(this).setCurrent(resultList);
		    }
		    else
			if (d == metroBox)
			{
			    // This search yields station names as Strings; each is appended only if metroList
			    // has no equal entry yet, so repeated names give one row.
			    results = database.findMatches(1, 1, metroBox.getString());
			    for (int k = 0; k < results.size(); k++)
			    {
				int index;
				for (index = 0; index < metroList.size(); index++)
				    if (((String)results.elementAt(k)).compareTo(metroList.getString(index)) == 0)
					break;
				if (index == metroList.size())
				    metroList.append((String)results.elementAt(k), icons[1]);
			    }
			    FakeDisplay.getDisplay(this).setCurrent(metroList);
			}
		}
	    }

	    if (c == List.SELECT_COMMAND && d == menuList)
	    {
		switch (((List)d).getSelectedIndex())
		{
		    // getSelectedFlags copies the current ticks into typeSelected and returns how many are
		    // ticked; with none ticked, a warning is shown instead of the input box.
		    case 0: if (typeList.getSelectedFlags(typeSelected) > 0)
			    {
				// The box is cleared so that each search starts from an empty query.
				addressBox.setString("");
				FakeDisplay.getDisplay(this).setCurrent(addressBox);
			    }
			    else
				FakeDisplay.getDisplay(this).setCurrent(new Alert(null, "Выберите размещение", null, AlertType.WARNING));
			    break;
		    case 1: if (typeList.getSelectedFlags(typeSelected) > 0)
			    {
				metroBox.setString("");
				FakeDisplay.getDisplay(this).setCurrent(metroBox);
			    }
			    else
				FakeDisplay.getDisplay(this).setCurrent(new Alert(null, "Выберите размещение", null, AlertType.WARNING));
			    break;
		    case 2: FakeDisplay.getDisplay(this).setCurrent(typeList);				// Выбран список размещений
		}
	    }

	    if (c == List.SELECT_COMMAND && d == metroList)
	    {
		while (resultList.size() > 0) resultList.delete(0);
		resultRecords.removeAllElements();
		// Selecting a station rebuilds the results: old rows and their record numbers are dropped
		// first, then records matching the station name are filtered by ticked type, as in the
		// address search.
		Vector results = database.findMatches(-1, 1, metroList.getString(metroList.getSelectedIndex()));
		for (int k = 0; k < results.size(); k++)
		{
		    int index = typeNames.indexOf(database.getEntry(7, ((Short)results.elementAt(k)).shortValue()));
		    if (typeSelected[index])
		    {
			resultList.append(database.getEntry(0, ((Short)results.elementAt(k)).shortValue()), icons[index + 6]);
			resultRecords.addElement(results.elementAt(k));
		    }
		}
		resultList.setTitle("Найдено: " + resultList.size());
		FakeDisplay.getDisplay(this).setCurrent(resultList);
	    }

	    if (c == List.SELECT_COMMAND && d == resultList)
	    {
		// Only OutOfMemoryError is caught here: the collector is run and the screen stays on the
		// result list.
		try
		{
		    // Details are those of the record kept for the chosen entry. Text slots sit at odd
		    // indices, each after its icon.
		    short rec = ((Short)resultRecords.elementAt(resultList.getSelectedIndex())).shortValue();

		    ((StringItem)detailForm.get(3)).setText(database.getEntry(0, rec));
		    ((StringItem)detailForm.get(1)).setText(database.getEntry(2, rec));
		    ((StringItem)detailForm.get(7)).setText(database.getEntry(3, rec));
		    ((StringItem)detailForm.get(5)).setText(database.getEntry(1, rec));
		    ((StringItem)detailForm.get(9)).setText(database.getEntry(4, rec));
		    ((StringItem)detailForm.get(11)).setText(database.getEntry(5, rec));
		    
		    ((ImageItem)detailForm.get(0)).setImage(icons[typeNames.indexOf(database.getEntry(7, rec)) + 6]);

		    FakeDisplay.getDisplay(this).setCurrent(detailForm);
		}
		catch (OutOfMemoryError e)
		{
		    System.gc();
		}
	    }

	    if (c == backCommand && d == typeList)
	    {
		// Leaving the type list stores the ticks into typeSelected, which destroyApp later saves.
		typeList.getSelectedFlags(typeSelected);
		FakeDisplay.getDisplay(this).setCurrent(menuList);
	    }

	    if (c == backCommand && (d == addressBox || d == metroBox))
		FakeDisplay.getDisplay(this).setCurrent(menuList);

	    if (c == backCommand && d == detailForm)
		FakeDisplay.getDisplay(this).setCurrent(resultList);

	    if (c == backCommand && d == metroList)
	    {
		// The station list is emptied after it is left, so the next metro search, which appends
		// only missing names, starts from nothing.
		FakeDisplay.getDisplay(this).setCurrent(metroBox);
		while (metroList.size() > 0) metroList.delete(0);
	    }

	    if (c == backCommand && d == resultList)
	    {
		// metroList is emptied whenever it is left, so an empty list here means the results came
		// from the address box. The rows and their parallel record numbers are then cleared
		// together.
		FakeDisplay.getDisplay(this).setCurrent(metroList.size() == 0 ? addressBox : (Displayable)metroList);
		while (resultList.size() > 0) resultList.delete(0);
		resultRecords.removeAllElements();
	    }

	    // destroyApp(false) runs first so that the ticked types are saved before the app ends.
	    if (c == exitCommand) { destroyApp(false); notifyDestroyed(); }
	}
    }

    /**
     * Makes the same CalraRel.classLoaded call as the static block, for callers that need it run
     * again.
     */
    public static void staticClinitSuperClone() {
	CalraRel.classLoaded("HotSpots");
    }

    /**
     * Drops the shared static icon array; startApp loads it again.
     */
    public static void staticSuperCleaningRoutine() {
	icons = null;
    }
}
