/*
 * Modal dialog for editing the parent's word list as plain text, one entry per line. The
 * constructor fills a text area from parent.loaded_txt, copies the parent's file name and saved
 * flag, then shows the dialog and blocks until it closes. A document listener marks any edit as
 * unsaved and adds a "*" to the title. Apply writes the trimmed, non-blank lines back into the
 * parent's list and sets refresh. Cancel and the close box ask for confirmation when edits are
 * unsaved.
 */
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class Editor extends JDialog implements ActionListener, WindowListener
{
	/**
	 * Set only by Apply, after the parent's list has been replaced.
	 */
	public boolean refresh = false;
	/**
	 * Starts as the parent's saved flag. Apply clears it when the text was edited, and nothing
	 * here sets it back to true.
	 */
	public boolean saved = true;
	/**
	 * Stays true until the first document edit in this dialog. It drives the "*" title prefix and
	 * the discard prompts.
	 */
	public boolean localsaved = true;
	private JTextArea word;
	private JList<String> wordlist;
	private JButton btn[] = new JButton[4];
	
	Anagram parent;
	private int items;
	public String loaded_file;
	public String full_filename;
	
	public Editor (Anagram _parent)
	{
		super(new Frame(),"Editor");
		parent = _parent;
		
		// Application modality makes setVisible(true) at the end of the constructor block until
		// the dialog is disposed.
		this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setResizable(false);
		
		JMenuBar mnBar = new JMenuBar();
		JMenu edit_menu = new JMenu("Edit");
		String[] menuitems_text = new String[] {"Clear"};
		
		JMenuItem menuitems[] = new JMenuItem[15];
		int items = 0;
		for(String menu_name : menuitems_text)
		{
			if(menu_name.equals(""))
			{
				edit_menu.addSeparator();
			}
			else
			{
				menuitems[items] = new JMenuItem(menu_name);
				menuitems[items].addActionListener(this);
				menuitems[items].setActionCommand(menu_name);
				edit_menu.add(menuitems[items]);
				items++;
			}
		}
		
		mnBar.add(edit_menu);
		setJMenuBar(mnBar);
		
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		
		JPanel panel_1 = new JPanel();
		JLabel info_label = new JLabel();
		info_label.setText("<html>For Anagram / Letter games, type a list of words.<br/>For Hidden Word games, put square brackets around the word to hide.</html>");
		panel_1.add(info_label);
		
		JPanel panel_2 = new JPanel();
		panel_2.setLayout(new GridLayout(1, 1));
		
		word = new JTextArea("",10,10);
		word.setLineWrap(true);
		JScrollPane txt_scroller = new JScrollPane (word);
		// Lines are loaded before the listener is attached, so filling the area does not count as
		// an edit.
		for(String line : parent.loaded_txt)
		{
			word.append(line + "\n");
		}
		
		panel_2.add(txt_scroller);
		
		DocumentListener doc_listener = new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				updateFieldState();
			}
			public void removeUpdate(DocumentEvent e) {
				updateFieldState();
			}
			public void changedUpdate(DocumentEvent e) {
				updateFieldState();
			}

			// Any insert, remove or attribute change marks the text unsaved and refreshes the
			// title at once.
			protected void updateFieldState() {
				localsaved = false;
				update_title();
			}
		};
		
		word.getDocument().addDocumentListener(doc_listener);
		
		JPanel panel_3 = new JPanel();
		panel_3.setLayout(new GridLayout(1, 2));
		String[] btn_text = new String[] {"Apply","Cancel"};
		items = 0;
		for(String text : btn_text)
		{
			btn[items] = new JButton();
			btn[items].setText(text);
			btn[items].addActionListener(this);
			btn[items].setActionCommand(text);
			panel_3.add(btn[items]);
			items++;
		}
		
		//Top panel that holds all the other panels
		panel.add(panel_1);
		panel.add(panel_2);
		panel.add(panel_3);
		add(panel);
		
		pack();
		setLocationRelativeTo(parent.frame);
		
		// File names are copied only when the parent has a full path. Otherwise both stay null and
		// the title reads "New".
		if (parent.full_filename != null)
		{
			full_filename = parent.full_filename;
			loaded_file = parent.loaded_file;
		}
		
		//Setting dialog window title for window list
		String file = "";
		
		saved = parent.saved;
		
		if(!localsaved)
		{
			file = "*";
		}
		
		
		if (loaded_file == null)
		{
			this.setTitle(file + "New");
		}
		else
		{
			this.setTitle(file + loaded_file);
		}
		
		this.addWindowListener(this);
		this.setVisible(true);
		// Reached only after the modal dialog has closed, releasing the hidden owner frame from
		// the super call.
		getOwner().dispose();
	}
	
	/**
	 * The title is an optional "*" followed by the loaded file name or "New", for example
	 * "*words.txt" after an edit.
	 */
	private void update_title()
	{
		String file = "";
		if(!localsaved)
		{
			file = "*";
		}
		
		if (loaded_file == null)
		{
			this.setTitle(file + "New");
		}
		else
		{
			this.setTitle(file + loaded_file);
		}
	}
	
	public void actionPerformed(ActionEvent e)
	{
		switch(e.getActionCommand())
		{
			case "Clear":
				// Emptying a non-empty area fires removeUpdate, so Clear marks the text unsaved.
				word.setText("");
				break;
			case "Apply":
				parent.loaded_txt.clear();
				// For example, "cat\n  \n dog " splits into three pieces, the blank middle one is
				// dropped, and the list becomes [cat, dog]. The parent's list is cleared first, so
				// an empty area leaves it empty.
				String[] word_array = word.getText().split("\n");
				for(String w : word_array)
				{
					if(w.trim().length() > 0)
					{
						parent.loaded_txt.add(w.trim());
					}
				}
				
				refresh = true;
				if(!localsaved)
				{
					saved = false;
				}
				this.dispose();
				break;
			case "Cancel":
				if(!localsaved)
				{
					//Changes made confirmation
					int confirm_close = JOptionPane.showConfirmDialog(this, "Changes will be lost! Do you really want to exit?", "Exit Confirmation : ", JOptionPane.YES_NO_OPTION);
					// Choosing No, or closing the prompt, keeps the editor open.
					if (confirm_close ==JOptionPane.YES_OPTION)
					{
						this.dispose();
					}
				}
				else
				{
					this.dispose();
				}
				break;
		}
	}
	
	public void windowClosed(WindowEvent e) {
		System.out.println("closed Editor");
	}
	/**
	 * JDialog applies its default close operation after listeners run, so setting it here decides
	 * whether this close attempt disposes the dialog. With no edits, the DISPOSE_ON_CLOSE from the
	 * constructor stays in place.
	 */
	public void windowClosing(WindowEvent e) {
		//Changes made confirmation
		if(!localsaved)
		{
			int confirm_close = JOptionPane.showConfirmDialog(this, "Changes will be lost! Do you really want to exit?", "Exit Confirmation : ", JOptionPane.YES_NO_OPTION);
			if (confirm_close ==JOptionPane.YES_OPTION)
			{
				this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				System.out.println("closing editor");
			}
			if (confirm_close !=JOptionPane.YES_OPTION)
			{
				this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
				System.out.println("Not closing editor");
			}
		}
	}
	public void windowOpened(WindowEvent e) {}
	public void windowIconified(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}
	public void windowDeactivated(WindowEvent e) {}
	public void windowActivated(WindowEvent e) {}
}
