import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Start and main window. It holds the list that Editor fills, the file names, the saved state and
 * the colours that Settings picks, and shows the list as a board of hidden items, one a line.
 */
public class Anagram implements ActionListener, MouseListener
{
	public ArrayList<String> loaded_txt = new ArrayList<String>();
	public JFrame frame;
	public String loaded_file;
	public String full_filename;
	public boolean saved = true;
	public Color jumbled_col = Color.RED;
	public Color normal_col = new Color(0,128,0);
	public Color background_col = Color.YELLOW;
	
	// A part in square brackets, the word that Hidden Word hides.
	private static final Pattern hidden_word = Pattern.compile("\\[([^\\]]*)\\]");
	private Font board_font = new Font("Verdana",Font.PLAIN,40);
	private String game = "Anagram";
	private JPanel board;
	// lines[i] shows loaded_txt[i]: its hidden form until revealed[i], then its answer.
	ArrayList<JLabel> lines = new ArrayList<JLabel>();
	private boolean revealed[] = new boolean[0];
	
	public static void main(String[] args)
	{
		// The Welcome dialog is modal and blocks here until Thanks! or its close box.
		new Intro();
		SwingUtilities.invokeLater(() -> new Anagram());
	}
	
	public Anagram()
	{
		frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		JMenuBar mnBar = new JMenuBar();
		add_menu(mnBar, "File", new String[] {"Create / Edit","Open","Save","","Settings"});
		add_menu(mnBar, "Game", new String[] {"Anagram","Letter","Hidden Word"});
		frame.setJMenuBar(mnBar);
		
		board = new JPanel(new GridLayout(0, 1));
		frame.add(board);
		
		// Page Down, which a presentation pointer sends, works wherever the focus is in the window.
		frame.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), "Page Down");
		frame.getRootPane().getActionMap().put("Page Down", new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				reveal_next();
			}
		});
		
		build_board();
		update_title();
		frame.setSize(800, 600);
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}
	
	/**
	 * Adds a menu as Editor builds its own: an empty name becomes a separator, and each item's
	 * action command is its name.
	 */
	private void add_menu(JMenuBar mnBar, String title, String[] menuitems_text)
	{
		JMenu menu = new JMenu(title);
		for(String menu_name : menuitems_text)
		{
			if(menu_name.equals(""))
			{
				menu.addSeparator();
			}
			else
			{
				JMenuItem menuitem = new JMenuItem(menu_name);
				menuitem.addActionListener(this);
				menuitem.setActionCommand(menu_name);
				menu.add(menuitem);
			}
		}
		mnBar.add(menu);
	}
	
	private void update_title()
	{
		frame.setTitle((saved ? "" : "*") + (loaded_file == null ? "New" : loaded_file));
	}
	
	/**
	 * The item as the current game hides it. An Anagram shuffle is never the item itself, unless
	 * all of its characters are the same.
	 */
	private String hide(String item)
	{
		switch(game)
		{
			case "Letter":
				return item.substring(0, 1) + " _".repeat(item.length() - 1);
			case "Hidden Word":
				Matcher matcher = hidden_word.matcher(item);
				StringBuilder blanks = new StringBuilder();
				while(matcher.find())
				{
					matcher.appendReplacement(blanks, "_".repeat(matcher.group(1).length()));
				}
				matcher.appendTail(blanks);
				return blanks.toString();
			default:
				List<String> chars = Arrays.asList(item.split(""));
				String jumbled = item;
				boolean can_differ = item.chars().distinct().count() > 1;
				while(can_differ && jumbled.equals(item))
				{
					Collections.shuffle(chars);
					jumbled = String.join("", chars);
				}
				return jumbled;
		}
	}
	
	private String answer(String item)
	{
		if(game.equals("Hidden Word"))
		{
			return hidden_word.matcher(item).replaceAll("$1");
		}
		return item;
	}
	
	/**
	 * One line for each item of loaded_txt, all hidden, with new shuffles.
	 */
	private void build_board()
	{
		board.removeAll();
		lines.clear();
		revealed = new boolean[loaded_txt.size()];
		for(String item : loaded_txt)
		{
			JLabel line = new JLabel(hide(item), SwingConstants.CENTER);
			line.setFont(board_font);
			line.addMouseListener(this);
			board.add(line);
			lines.add(line);
		}
		colour_board();
		board.revalidate();
		board.repaint();
	}
	
	private void colour_board()
	{
		board.setBackground(background_col);
		for(int i = 0; i < lines.size(); i++)
		{
			lines.get(i).setForeground(revealed[i] ? normal_col : jumbled_col);
		}
	}
	
	private void reveal(int i)
	{
		revealed[i] = true;
		lines.get(i).setText(answer(loaded_txt.get(i)));
		lines.get(i).setForeground(normal_col);
	}
	
	// Reveals the first item still hidden, from the top.
	private void reveal_next()
	{
		for(int i = 0; i < revealed.length; i++)
		{
			if(!revealed[i])
			{
				reveal(i);
				return;
			}
		}
	}
	
	/**
	 * Reads a text file, one item a line, trimmed and with blank lines dropped as Editor's Apply
	 * does. A file that can't be read changes nothing.
	 */
	private void open_file()
	{
		JFileChooser chooser = new JFileChooser();
		if(chooser.showOpenDialog(frame) != JFileChooser.APPROVE_OPTION)
		{
			return;
		}
		File file = chooser.getSelectedFile();
		ArrayList<String> items = new ArrayList<String>();
		try
		{
			for(String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
			{
				if(line.trim().length() > 0)
				{
					items.add(line.trim());
				}
			}
		}
		catch(IOException ex)
		{
			JOptionPane.showMessageDialog(frame, "Could not open " + file.getPath(), "Open", JOptionPane.ERROR_MESSAGE);
			return;
		}
		loaded_txt = items;
		loaded_file = file.getName();
		full_filename = file.getPath();
		saved = true;
		build_board();
		update_title();
	}
	
	/**
	 * Writes loaded_txt, one item a line, to full_filename, asking for a file first when there is
	 * none yet.
	 */
	private void save_file()
	{
		File file;
		if(full_filename == null)
		{
			JFileChooser chooser = new JFileChooser();
			if(chooser.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION)
			{
				return;
			}
			file = chooser.getSelectedFile();
		}
		else
		{
			file = new File(full_filename);
		}
		try
		{
			Files.write(file.toPath(), loaded_txt, StandardCharsets.UTF_8);
		}
		catch(IOException ex)
		{
			JOptionPane.showMessageDialog(frame, "Could not save " + file.getPath(), "Save", JOptionPane.ERROR_MESSAGE);
			return;
		}
		loaded_file = file.getName();
		full_filename = file.getPath();
		saved = true;
		update_title();
	}
	
	public void actionPerformed(ActionEvent e)
	{
		switch(e.getActionCommand())
		{
			case "Create / Edit":
				// The modal Editor blocks here until it closes.
				Editor editor = new Editor(this);
				saved = editor.saved;
				if(editor.refresh)
				{
					build_board();
				}
				update_title();
				break;
			case "Open":
				open_file();
				break;
			case "Save":
				save_file();
				break;
			case "Settings":
				Settings settings = new Settings(this);
				// Only recolours: what is revealed stays revealed.
				if(settings.refresh)
				{
					jumbled_col = settings.jumbled_col;
					normal_col = settings.normal_col;
					background_col = settings.background_col;
					colour_board();
				}
				break;
			case "Anagram":
			case "Letter":
			case "Hidden Word":
				game = e.getActionCommand();
				build_board();
				break;
		}
		// Editor and Settings are owned by their own hidden frames, not by this window, so the focus
		// that Page Down needs does not come back to it by itself when they close.
		frame.requestFocus();
	}
	
	public void mousePressed(MouseEvent e)
	{
		reveal(lines.indexOf(e.getSource()));
	}
	
	// Required by MouseListener
	public void mouseClicked(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
}
