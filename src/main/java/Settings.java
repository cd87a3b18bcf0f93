/*
 * Modal dialog for choosing three display colours: jumbled text, normal text and background. It
 * copies the parent's colours into its own fields and shows each in a swatch label. Picking a
 * colour or resetting to defaults updates the field and its swatch together. Nothing is written
 * back to the parent: Apply only sets refresh before disposing, while Cancel and the close box
 * leave it false. The chosen colours remain in the public fields.
 */
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Settings extends JDialog implements ActionListener, WindowListener
{
	/**
	 * True only after Apply, signalling that the public colour fields hold the accepted choice.
	 */
	public boolean refresh = false;
	public Color jumbled_col;
	public Color normal_col;
	public Color background_col;
	private Color def_jumbled_col = Color.RED;
	private Color def_normal_col = new Color(0,128,0);
	private Color def_background_col = Color.YELLOW;
	
	
	/**
	 * Six slots fit the four colour buttons followed by Apply and Cancel, since items keeps
	 * counting across both loops.
	 */
	private JButton btn[] = new JButton[6];
	private JLabel lbl[] = new JLabel[6];
	Anagram parent;
	
	
	public Settings (Anagram _parent)
	{
		super(new Frame(),"Settings");
		parent = _parent;
		
		this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setResizable(false);
		
		//Text colours
		jumbled_col = parent.jumbled_col;
		normal_col = parent.normal_col;
		background_col = parent.background_col;
		
		
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		
		int items = 0;
		
		JPanel panel_1 = new JPanel();
		panel_1.setLayout(new GridLayout(4, 2));
		String[] btn_text = new String[] {"Jumbled","Normal","Background","Reset"};
		for(String text : btn_text)
		{
			btn[items] = new JButton();
			btn[items].setText(text);
			btn[items].addActionListener(this);
			btn[items].setActionCommand(text);
			panel_1.add(btn[items]);
			
			// Reset gets no swatch, so lbl[0..2] pair with the colour buttons. The 4x2 grid holds
			// seven cells, with one left empty.
			if(!text.equals("Reset"))
			{
				lbl[items] = new JLabel("");
				lbl[items].setOpaque(true);
				panel_1.add(lbl[items]);
			}
			items++;
		}
		lbl[0].setBackground(jumbled_col);
		lbl[1].setBackground(normal_col);
		lbl[2].setBackground(background_col);
		
		JPanel panel_2 = new JPanel();
		panel_2.setLayout(new GridLayout(1, 2));
		btn_text = new String[] {"Apply","Cancel"};
		for(String text : btn_text)
		{
			btn[items] = new JButton();
			btn[items].setText(text);
			btn[items].addActionListener(this);
			btn[items].setActionCommand(text);
			panel_2.add(btn[items]);
			items++;
		}
		
		panel.add(panel_1);
		panel.add(panel_2);
		add(panel);
		
		//Make the dialog size just big enough to hold panel
		pack();
		
		//Centre window on the main frame
		setLocationRelativeTo(parent.frame);
		
		this.addWindowListener(this);
		this.setVisible(true);
		// Runs after the modal dialog is closed, disposing the throwaway owner frame.
		getOwner().dispose();
	}
	
	public void actionPerformed(ActionEvent e)
	{
		Color col = null;
		switch(e.getActionCommand())
		{
			case "Jumbled":
				// showDialog returns null when the chooser is cancelled, leaving the current
				// colour and swatch unchanged.
				col = JColorChooser.showDialog(this, "Choose a color", jumbled_col);
				if(col != null)
				{
					lbl[0].setBackground(col);
					jumbled_col = col;
				}
				break;
			case "Normal":
				col = JColorChooser.showDialog(this, "Choose a color", normal_col);
				if(col != null)
				{
					lbl[1].setBackground(col);
					normal_col = col;
				}
				break;
			case "Background":
				col = JColorChooser.showDialog(this, "Choose a color", background_col);
				if(col != null)
				{
					lbl[2].setBackground(col);
					background_col = col;
				}
				break;
			case "Reset":
				// Defaults take effect only inside this dialog until Apply is pressed.
				jumbled_col = def_jumbled_col;
				normal_col = def_normal_col;
				background_col = def_background_col;
				lbl[0].setBackground(jumbled_col);
				lbl[1].setBackground(normal_col);
				lbl[2].setBackground(background_col);
				break;
			case "Apply":
				refresh = true;
				this.dispose();
				break;
			case "Cancel":
				this.dispose();
				break;
		}
	}
	
	public void windowClosed(WindowEvent e) {
		System.out.println("closed Editor");
	}
	
	
	// Required by WindowListener
	public void windowClosing(WindowEvent e) {}
	public void windowOpened(WindowEvent e) {}
	public void windowIconified(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}
	public void windowDeactivated(WindowEvent e) {}
	public void windowActivated(WindowEvent e) {}
}
