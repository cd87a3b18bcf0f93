/*
 * Modal welcome dialog showing usage instructions, a homepage button, a promotional image button
 * chosen at random, and a close button. The constructor builds and shows the dialog and blocks
 * until it is dismissed. actionPerformed dispatches each button by its action command: two open a
 * web page in the system browser, and the third disposes the dialog.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class Intro extends JDialog implements ActionListener
{
	Font infofont = new Font("Verdana",Font.PLAIN,12);
	Font myfont = new Font("Verdana",Font.PLAIN,16);
	
	public Intro()
	{
		super(new Frame(),"Welcome");
		
		// Application modality makes setVisible(true) below block, so the constructor returns only
		// after the user closes the dialog.
		this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setResizable(false);
		
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		
		JPanel panel_1 = new JPanel();
			panel_1.setBorder(new EmptyBorder(10, 10, 10, 10));
			panel_1.setLayout(new BoxLayout(panel_1, BoxLayout.PAGE_AXIS));
		JLabel label1 = new JLabel("<html><b>How to use:</b><br>* Go to File  > Create / Edit<br>* Make a list of words or sentences.<br>* Click Apply to use this list.<br>* Click on the word/sentence to reveal them.<br><br><b>Tip:</b><br>The Page Down key will also reveal the scrambled or missing<br>word which means presentation pointers can be used!<br><br></html>");
		label1.setFont(myfont);
		panel_1.add(label1);
		
		JLabel label2 = new JLabel("<html><b>Homepage:</b><br>Click the button below to find updates and more applications!</html>");
		label2.setFont(myfont);
		panel_1.add(label2);
		
		JButton url1 = new JButton("Visit http://homepage.example");
		url1.addActionListener(this);
		url1.setActionCommand("homepage");
		panel_1.add(url1);
		
		JLabel label3 = new JLabel("<html><br><b>Support this application:</b><br>Play-Asia sells retro and current games and console<br>accessories as well as toys and figures.<br>Click the link below to visit!</html>");
		label3.setFont(myfont);
		panel_1.add(label3);
		
		try 
		{
			BufferedImage myPicture;
			// rand runs from 0 to 9, so values 0 to 4 pick the first image and 5 to 9 the second,
			// each about half the time.
			int rand = (int) Math.floor(Math.random() * 10);
			if(rand <= 4)
				myPicture = ImageIO.read(getClass().getResource("flashback.jpg"));
			else
				myPicture = ImageIO.read(getClass().getResource("doa.jpg"));
			// ImageIO.read returns null for unreadable data, and a missing resource throws into
			// the catch below. Either way the image button is skipped and the dialog still opens.
			if(myPicture != null)
			{
				JButton url2 = new JButton();
				url2.setIcon(new ImageIcon(myPicture));
				url2.setBorderPainted(false);				
				url2.addActionListener(this);
				url2.setActionCommand("playasia");
				panel_1.add(url2);

			}
		 }catch (Exception e) {System.out.println(e);}
		
		// Using FlowLayout for the last row
		FlowLayout thisLayout = new FlowLayout(FlowLayout.LEADING);
		
		JPanel panel_2 = new JPanel();
		panel_2.setLayout(thisLayout);
		panel_2.setBackground(Color.WHITE);

		//exit button
			JButton button1 = new JButton();
			button1.setFont(infofont);
			button1.setText("Thanks!");
			button1.addActionListener(this);
			button1.setActionCommand("close");
			panel_2.add(button1);
		
		// BorderLayout replaces the BoxLayout set earlier, putting the text in the centre and the
		// button row along the bottom edge.
		panel.setLayout(new BorderLayout());
		panel.add(panel_1,BorderLayout.CENTER);
		panel.add(panel_2,BorderLayout.PAGE_END);
		
		//Top panel that holds all the other panels
		add(panel);
		
		//Make the dialog size just big enough to hold panel
		pack();
		
		//Centre window on the screen
		setLocationRelativeTo(null);
		
		//Set window visible
		this.setVisible(true);
		// Reached only after the modal dialog closes. It releases the hidden owner frame created
		// in the super call.
		getOwner().dispose();
	}
	
	/**
	 * Any failure, such as a platform without desktop browsing or a malformed URL, is printed and
	 * otherwise ignored.
	 */
	public static void openWebpage(String urlString) {
		try {
			Desktop.getDesktop().browse(new URL(urlString).toURI());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public void actionPerformed(ActionEvent e)
	{
		switch(e.getActionCommand())
		{
			case "homepage":
				openWebpage("http://homepage.example");
				break;
			case "playasia":
				openWebpage("https://www.play-asia.com/23/?affiliate_id=YOUR_AFFILIATE_ID");
				break;
			case "close":
				this.dispose();
				break;
		}
	}

}
