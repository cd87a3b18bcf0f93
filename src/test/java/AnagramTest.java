/*
 * Tests the program end to end through its Swing windows: most tests build a main window with a
 * list typed into the editor, then pick menu items, click buttons, send mouse and key input, and
 * check the list, the title, the label texts and the colours. Menu items are queued to run later
 * on the Event Dispatch Thread, so a modal dialog they open blocks only there while the test
 * thread polls the shown windows for it with find. An edt call with an empty body waits until the
 * work queued before it has run. After each test all windows are disposed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the real program as a user would: menus, the modal dialogs (found among the shown
 * windows while they block the Event Dispatch Thread), mouse clicks and Page Down from a Robot.
 * Needs a display: run under xvfb-run.
 */
public class AnagramTest
{
	/**
	 * A fresh directory for each test, deleted after it, for the files that Save and Open use.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * The main window under test; make_list and some tests replace it, and the helpers always act
	 * on the latest one.
	 */
	Anagram anagram;
	
	@After
	public void close_all() throws Exception
	{
		// Disposing every window, including any dialog still open, stops find in the next test
		// from matching a component left from this one.
		edt(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
	}
	
	@Test
	public void intro_shows_its_image_and_thanks_opens_the_main_window() throws Exception
	{
		// main runs on its own thread because new Intro() blocks until the Welcome dialog closes;
		// on the test thread it would block before find could reach the dialog.
		new Thread(() -> Anagram.main(new String[0])).start();
		Intro intro = find(Intro.class, null);
		// The image button is the one whose text is empty, so it is matched by "" rather than
		// null.
		assertNotNull(find(JButton.class, "").getIcon());
		click(find(JButton.class, "Thanks!"));
		JFrame main = find(JFrame.class, null);
		assertFalse(intro.isShowing());
		assertEquals("New", main.getTitle());
		assertEquals("File", main.getJMenuBar().getMenu(0).getText());
	}
	
	@Test
	public void editor_apply_replaces_the_list_and_marks_it_unsaved() throws Exception
	{
		// " cat \n\n dog" has the lines " cat ", "" and " dog"; Apply is expected to trim them and
		// drop the empty one, leaving two items and two labels.
		make_list(" cat \n\n dog");
		assertEquals(Arrays.asList("cat", "dog"), anagram.loaded_txt);
		assertFalse(anagram.saved);
		assertEquals("*New", anagram.frame.getTitle());
		assertEquals(2, texts().size());
		// Closing the editor, then its prompt, with their close boxes keeps the edits.
		choose("Create / Edit");
		Editor editor = find(Editor.class, null);
		JTextArea area = find(JTextArea.class, null);
		edt(() -> area.setText("sun"));
		// Queued rather than run with edt, since the editor's close prompt is modal and would keep
		// invokeAndWait waiting.
		SwingUtilities.invokeLater(() -> editor.dispatchEvent(new WindowEvent(editor, WindowEvent.WINDOW_CLOSING)));
		Window prompt = SwingUtilities.getWindowAncestor(find(JOptionPane.class, null));
		edt(() -> prompt.dispatchEvent(new WindowEvent(prompt, WindowEvent.WINDOW_CLOSING)));
		edt(() -> {});
		assertTrue(editor.isShowing());
		click(find(JButton.class, "Apply"));
		assertEquals(Arrays.asList("sun"), anagram.loaded_txt);
	}
	
	@Test
	public void settings_reset_applies_the_defaults_and_keeps_what_is_revealed() throws Exception
	{
		make_list("cat\ndog");
		// Non-default colours, so that Reset has something to change back.
		edt(() ->
		{
			anagram.jumbled_col = Color.BLUE;
			anagram.normal_col = Color.BLACK;
			anagram.background_col = Color.WHITE;
		});
		// Reveals "cat" first, to check that Apply only recolours it and does not hide it again.
		press_page_down();
		choose("Settings");
		click(find(JButton.class, "Reset"));
		click(find(JButton.class, "Apply"));
		edt(() -> {});
		assertEquals(Arrays.asList(Color.RED, new Color(0,128,0), Color.YELLOW), Arrays.asList(anagram.jumbled_col, anagram.normal_col, anagram.background_col));
		// The board is the content pane's first child, so its background shows that colour_board
		// ran.
		assertEquals(Color.YELLOW, anagram.frame.getContentPane().getComponent(0).getBackground());
		assertEquals("cat", texts().get(0));
		assertEquals(new Color(0,128,0), anagram.lines.get(0).getForeground());
		assertEquals(Color.RED, anagram.lines.get(1).getForeground());
	}
	
	@Test
	public void each_game_hides_and_reveals_its_own_way() throws Exception
	{
		// "cat" must shuffle to something else, "aa" has only one distinct character and must come
		// back as it is, and the third item has a bracketed word for Hidden Word.
		make_list("cat\naa\nThe dog [ran] home.");
		List<String> answers = Arrays.asList("cat", "aa", "The dog [ran] home.");
		// A shuffle that gives "cat" back would show up within twenty boards.
		for(int i = 0; i < 20; i++)
		{
			choose("Anagram");
			List<String> hidden = texts();
			assertNotEquals("cat", hidden.get(0));
			assertEquals("act", sorted(hidden.get(0)));
			assertEquals("aa", hidden.get(1));
			// A shuffle keeps every character, spaces and brackets included, so the sorted
			// characters match.
			assertEquals(sorted(answers.get(2)), sorted(hidden.get(2)));
		}
		reveal_all();
		assertEquals(answers, texts());
		
		// Choosing a game rebuilds the board, so the lines revealed above are hidden again.
		choose("Letter");
		// Letter keeps the first character and puts " _" for each other one: "The dog [ran] home."
		// has 19 characters, so 18 blanks follow "T".
		assertEquals(Arrays.asList("c _ _", "a _", "T" + " _".repeat(18)), texts());
		
		choose("Hidden Word");
		// One underscore for each letter of "ran", and the brackets go too; items without brackets
		// show as they are.
		assertEquals(Arrays.asList("cat", "aa", "The dog ___ home."), texts());
		reveal_all();
		assertEquals(Arrays.asList("cat", "aa", "The dog ran home."), texts());
	}
	
	@Test
	public void a_click_then_page_down_reveal_in_order() throws Exception
	{
		make_list("cat\nhouse\ndog");
		choose("Letter");
		// Filled on the Event Dispatch Thread; 5 pixels from the left edge at half height lands
		// inside the second label, whose listener takes the press.
		Point at = new Point();
		edt(() ->
		{
			at.setLocation(anagram.lines.get(1).getLocationOnScreen());
			at.translate(5, anagram.lines.get(1).getHeight() / 2);
		});
		Robot robot = new Robot();
		robot.mouseMove(at.x, at.y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
		assertEquals(Arrays.asList("c _ _", "house", "d _ _"), texts());
		assertEquals(anagram.normal_col, anagram.lines.get(1).getForeground());
		// Page Down reveals the first hidden line from the top, now "cat", since "house" was
		// clicked.
		press_page_down();
		assertEquals(Arrays.asList("cat", "house", "d _ _"), texts());
		press_page_down();
		// With "dog" revealed by the press before, this one finds nothing hidden and changes
		// nothing.
		press_page_down();
		assertEquals(Arrays.asList("cat", "house", "dog"), texts());
	}
	
	@Test
	public void a_saved_list_opens_again_in_a_new_window() throws Exception
	{
		File words = new File(folder.getRoot(), "words.txt");
		// Apply trims " the dog [ran] ", so the file gets "the dog [ran]".
		make_list("cat\n the dog [ran] ");
		choose("Save");
		choose_file(words);
		assertEquals(Arrays.asList("cat", "the dog [ran]"), Files.readAllLines(words.toPath()));
		assertEquals("words.txt", anagram.frame.getTitle());
		// Open trims and drops blank lines as Editor's Apply does.
		Files.writeString(words.toPath(), "\n  \n mat \n", StandardOpenOption.APPEND);
		
		// A new window starts with no list and no file name, so Open alone must bring them back.
		edt(() -> anagram = new Anagram());
		choose("Open");
		choose_file(words);
		assertEquals(Arrays.asList("cat", "the dog [ran]", "mat"), anagram.loaded_txt);
		assertEquals("words.txt", anagram.frame.getTitle());
		assertEquals("words.txt", anagram.loaded_file);
		assertEquals(words.getPath(), anagram.full_filename);
		assertEquals(3, texts().size());
		// With a file named, Save writes to it without asking.
		edt(() -> anagram.loaded_txt.add("sun"));
		choose("Save");
		assertEquals(Arrays.asList("cat", "the dog [ran]", "mat", "sun"), Files.readAllLines(words.toPath()));
	}
	
	@Test
	public void a_file_that_cannot_be_read_or_written_changes_nothing() throws Exception
	{
		// The folder "none" does not exist, so reading and writing both fail with an IOException.
		File missing = new File(folder.getRoot(), "none/words.txt");
		make_list("cat");
		for(String command : new String[] {"Open", "Save"})
		{
			choose(command);
			choose_file(missing);
			assertTrue(find(JOptionPane.class, null).getMessage().toString().contains(missing.getPath()));
			click(find(JButton.class, "OK"));
			edt(() -> {});
			assertEquals(Arrays.asList("cat"), anagram.loaded_txt);
			assertEquals("*New", anagram.frame.getTitle());
			assertNull(anagram.full_filename);
		}
	}
	
	// A new main window with the list typed into Create / Edit and applied.
	void make_list(String text) throws Exception
	{
		edt(() -> anagram = new Anagram());
		choose("Create / Edit");
		JTextArea area = find(JTextArea.class, null);
		edt(() -> area.setText(text));
		click(find(JButton.class, "Apply"));
		// Lets the menu action that opened the editor finish, rebuilding the board and title,
		// before the caller reads them.
		edt(() -> {});
	}
	
	// Runs the menu item later, since a modal dialog that it opens blocks the event that runs it.
	void choose(String name) throws Exception
	{
		for(int i = 0; i < anagram.frame.getJMenuBar().getMenuCount(); i++)
		{
			JMenu menu = anagram.frame.getJMenuBar().getMenu(i);
			for(int j = 0; j < menu.getItemCount(); j++)
			{
				JMenuItem item = menu.getItem(j);
				// getItem gives null for a separator, as in the File menu.
				if(item != null && item.getText().equals(name))
				{
					SwingUtilities.invokeLater(item::doClick);
				}
			}
		}
		// A modal dialog runs its own event loop, so this returns even while the dialog the item
		// opened is showing.
		edt(() -> {});
	}
	
	void choose_file(File file) throws Exception
	{
		JFileChooser chooser = find(JFileChooser.class, null);
		edt(() ->
		{
			chooser.setSelectedFile(file);
			// Ends the chooser's open or save dialog with APPROVE_OPTION, as the user's button
			// would.
			chooser.approveSelection();
		});
		edt(() -> {});
	}
	
	void press_page_down() throws Exception
	{
		Robot robot = new Robot();
		robot.keyPress(KeyEvent.VK_PAGE_DOWN);
		robot.keyRelease(KeyEvent.VK_PAGE_DOWN);
		// Waits until the key events have been handled, so the next check sees the revealed line.
		robot.waitForIdle();
	}
	
	void reveal_all() throws Exception
	{
		// One press for each line reveals them all, since each press reveals the first still
		// hidden.
		for(int i = 0; i < anagram.lines.size(); i++)
		{
			press_page_down();
		}
	}
	
	List<String> texts() throws Exception
	{
		List<String> texts = new ArrayList<String>();
		edt(() -> anagram.lines.forEach(line -> texts.add(line.getText())));
		return texts;
	}
	
	static String sorted(String text)
	{
		char[] chars = text.toCharArray();
		Arrays.sort(chars);
		return new String(chars);
	}
	
	static void edt(Runnable run) throws Exception
	{
		// Blocks the test thread until the task has run on the Event Dispatch Thread; it must not
		// be called from that thread itself.
		SwingUtilities.invokeAndWait(run);
	}
	
	static void click(AbstractButton button) throws Exception
	{
		edt(button::doClick);
	}
	
	/**
	 * Waits for a shown component of the type, with the text when one is given (a button's).
	 */
	static <T extends Component> T find(Class<T> type, String text) throws Exception
	{
		List<T> found = new ArrayList<T>();
		// Polls up to 100 times, 50 ms apart, about five seconds, since dialogs show up on another
		// thread.
		for(int tries = 0; tries < 100 && found.isEmpty(); tries++)
		{
			Thread.sleep(50);
			edt(() ->
			{
				for(Window window : Window.getWindows())
				{
					if(window.isShowing())
					{
						search(window, type, text, found);
					}
				}
			});
		}
		assertFalse("no " + type.getSimpleName() + " " + text + " shown", found.isEmpty());
		// The first match in window order, depth first within each window.
		return found.get(0);
	}
	
	static <T extends Component> void search(Component component, Class<T> type, String text, List<T> found)
	{
		// When text is given only buttons can match, so "" matches a button whose text is empty.
		if(type.isInstance(component) && (text == null || component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())))
		{
			found.add(type.cast(component));
		}
		if(component instanceof Container)
		{
			for(Component child : ((Container) component).getComponents())
			{
				search(child, type, text, found);
			}
		}
	}
}
