/*
 * Shows a modal dialog that lists the documents available on the program's server and loads the
 * chosen one through FileMenu. The constructor reads log files line by line into vectors. Demos
 * are always read; group, received and personal logs are read only when onlyDemos is false. It
 * then builds a button, a JList and a scroll pane for each vector and stacks them vertically. A
 * button click in actionPerformed builds the document URL from the selected entry, passes the
 * stream to fileMenu.readDocument, then hides and disposes the dialog. If the demos log cannot be
 * read, an error box appears and the dialog is disposed before any component is built.
 */
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/** 
 *  a dialog to show a list of available files on the server, looks out for 
 *  groups, user demos for teaching purposes
 */ 

public class DokumentsListFromServer extends JDialog implements ActionListener
{
   /**
    * Both names are inserted directly into the server paths for the group, received and personal
    * logs and documents.
    */
   String groupName, userName; 
   /**
    * One vector per log, with each element one raw log line. They start with capacity 5 and grow
    * by 5.
    */
   Vector demosDoc=new Vector(5,5);
   Vector groupDoc=new Vector(5,5);
   Vector personalDoc=new Vector(5,5);
   Vector receivedDoc=new Vector(5,5);

   JList   demosList,groupList,personalList,receivedList;
   JScrollPane demosPane, groupPane, personalPane, receivedPane;
   /**
    * With onlyDemos, the group, personal and received components stay null. actionPerformed relies
    * on this through its null checks on the buttons.
    */
   JButton demosButton, groupButton, personalButton, receivedButton;
      
   //import file method
   FileMenu   fileMenu;
  
 public DokumentsListFromServer (EasyStatics parent,FileMenu fileMenu,  
                                 boolean onlyDemos, String groupName, String userName){
         // The dialog is modal with the parent as owner, so showing it blocks input to the main
         // window until it is disposed.
         super (parent,ProgramStrings.getLabel1(35),true);
         // The position is scaled by Init.factor, as are all preferred sizes below. For example, a
         // factor of 1.5 places the dialog at 150,150.
         setLocation ((int)(100*Init.factor), (int)(100*Init.factor));
         
         this.fileMenu = fileMenu;
         this.groupName = groupName;
         this.userName = userName;
         // The order matters. The vectors are filled before the lists are built on them, and
         // buttons and panes exist before setLayout adds them.
         // no demo log: the server cannot be reached
         if (prepareVectors(onlyDemos,groupName,userName)==1){
            // Only result 1 (demos log unreadable) aborts. Results 2 to 4 fall through, and the
            // dialog opens with the lists read so far, the rest empty.
            JOptionPane.showMessageDialog(parent, ProgramStrings.getLabelServer(11), ProgramStrings.getLabelServer(16), JOptionPane.ERROR_MESSAGE);
            dispose();
            return;
         }
         
        
         createButtons(onlyDemos);
         
         // define lists
         createLists(onlyDemos);
         
         //Create a scroll pane
          createScrollPane(onlyDemos);
          
         // Set the layout
          setLayout(onlyDemos);
          
        }  															

	// Try to get the log files from the server
	int prepareVectors (boolean onlyDemos, String groupName, String userName){
		// Returns 0 when every requested log was read. Otherwise it returns 1 for demos, 2 for
		// group, 3 for received or 4 for personal. The first failure stops the remaining reads.
		try{
			URL demoURL = new URL("http://easystatics.example/Demos/Log");
			URLConnection  urlCon=demoURL.openConnection();
			BufferedReader in = new BufferedReader (new InputStreamReader (urlCon.getInputStream()));
			String line;
			while ((line=in.readLine())!=null){
				// Every log line is echoed to standard output as it is stored.
				System.out.println (line);
				demosDoc.add(line);
			}
			// The reader is closed only on success; an exception leaves the method before this
			// line.
			in.close();
		} catch (MalformedURLException ex) {return 1;}                		
		  catch (IOException ex) {return 1;}
		// The group, received and personal logs are read only for the full dialog.
		if (!onlyDemos){ 
			try{
				URL groupURL= new URL("http://easystatics.example/"+groupName+"/Group/Log");
				URLConnection  urlCon=groupURL.openConnection();
				BufferedReader in = new BufferedReader (new InputStreamReader (urlCon.getInputStream()));
				String line;
				while ((line=in.readLine())!=null){
					System.out.println (line);
					groupDoc.add(line);
				}
				in.close();
			} catch (MalformedURLException ex) {return 2;}                		
			catch (IOException ex) {return 2;}
			try{
				URL receivedURL= new URL("http://easystatics.example/"+groupName+"/"+userName+"/Received/Log");
				URLConnection  urlCon=receivedURL.openConnection();
				BufferedReader in = new BufferedReader (new InputStreamReader (urlCon.getInputStream()));
				String line;
				while ((line=in.readLine())!=null){
					System.out.println (line);
					receivedDoc.add(line);
				}
				in.close();
			} catch (MalformedURLException ex) {return 3;}                		
			catch (IOException ex) {return 3;}
			try{
				URL personalURL= new URL("http://easystatics.example/"+groupName+"/"+userName+"/Personal/Log");
				URLConnection  urlCon=personalURL.openConnection();
				BufferedReader in = new BufferedReader (new InputStreamReader (urlCon.getInputStream()));
				String line;
				while ((line=in.readLine())!=null){
					System.out.println (line);
					personalDoc.add(line);
				}
				in.close();
			} catch (MalformedURLException ex) {return 4;}                		
			catch (IOException ex) {return 4;}
		}  
		return 0;
	}
	
	
	// create buttons for the lists
	void createButtons(boolean onlyDemos){
	      // Each button is 230 by 20 pixels times Init.factor and reports its clicks to
	      // actionPerformed.
	      demosButton         = new JButton(ProgramStrings.getLabelServer(1));
	      demosButton.setBackground(Init.InternalFrameBackground);
	      demosButton.setPreferredSize (new Dimension ((int)(230*Init.factor),(int)(20*Init.factor)));
	      demosButton.addActionListener(this); 
	      if (!onlyDemos){
	      	 groupButton         = new JButton(ProgramStrings.getLabelServer(2));
	         groupButton.setBackground(Init.InternalFrameBackground);
	         groupButton.setPreferredSize (new Dimension ((int)(230*Init.factor),(int)(20*Init.factor)));
	         groupButton.addActionListener(this);
	         personalButton=new JButton(ProgramStrings.getLabelServer(4));
	         personalButton.setBackground(Init.InternalFrameBackground);
	         personalButton.setPreferredSize (new Dimension ((int)(230*Init.factor),(int)(20*Init.factor)));
	         personalButton.addActionListener(this);
	         receivedButton=new JButton(ProgramStrings.getLabelServer(3));
	         receivedButton.setBackground(Init.InternalFrameBackground);
	         receivedButton.setPreferredSize (new Dimension ((int)(230*Init.factor),(int)(20*Init.factor)));
	         receivedButton.addActionListener(this);		
	      }
	}
	
	void createLists(boolean onlyDemos){
	      
		    // Each JList is built on its filled vector. Single-interval selection lets a range be
		    // chosen, but actionPerformed uses only getSelectedIndex, the first selected row.
		    demosList           = new JList (demosDoc);
	        demosList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
	      if (!onlyDemos){      
	       	groupList           = new JList (groupDoc);
	        groupList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
	        personalList        = new JList (personalDoc);
	        personalList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
	        receivedList        = new JList (receivedDoc);
	        receivedList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);	
	      }
	}
      
    void createScrollPane(boolean onlyDemos){
	      demosPane           = new JScrollPane(demosList);
	      demosPane.setBackground(Init.InternalFrameBackground);
	      // Scroll panes are 230 by 70 pixels times Init.factor.
	      demosPane.setPreferredSize (new Dimension ((int)(230*Init.factor),(int)(70*Init.factor)));
	      if (!onlyDemos){	
	        groupPane           = new JScrollPane(groupList);
	        groupPane.setBackground(Init.InternalFrameBackground);
	        groupPane.setPreferredSize (new Dimension ((int)(230*Init.factor),(int)(70*Init.factor)));
	        personalPane        = new JScrollPane(personalList);
	        personalPane.setBackground(Init.InternalFrameBackground);
	        personalPane.setPreferredSize (new Dimension ((int)(230*Init.factor),(int)(70*Init.factor)));
	        receivedPane        = new JScrollPane(receivedList);
	        receivedPane.setBackground(Init.InternalFrameBackground);
	        receivedPane.setPreferredSize (new Dimension ((int)(230*Init.factor),(int)(70*Init.factor)));	
	      }
	}
		
	   
    
    void setLayout(boolean onlyDemos){
      	 // A vertical BoxLayout places each list pane directly above its button, in the order
      	 // demos, group, personal, received.
      	 getContentPane().setLayout(new BoxLayout(getContentPane(),BoxLayout.Y_AXIS));
         getContentPane().add(demosPane);
         getContentPane().add(demosButton);
         if (!onlyDemos){
             getContentPane().add(groupPane);
             getContentPane().add(groupButton);
             getContentPane().add(personalPane);
             getContentPane().add(personalButton);        
             getContentPane().add(receivedPane);
             getContentPane().add(receivedButton);
         }	
	     // Because the dialog is modal, show blocks here until a button closes it, so the
	     // constructor returns only after the dialog is gone.
	     pack();show();         
    }
    /**************************************************************************************
   *                                                                                     *
   *                      actionPerformed                                                *
   *                                                                                     *
   **************************************************************************************/ 		

	public void actionPerformed(ActionEvent ev){
		
		int i;
		String filename;
		
		// The null check matters for the other three buttons, which do not exist when onlyDemos is
		// true.
		if ((demosButton!=null)&&(ev.getSource()==demosButton)){
					  i = demosList.getSelectedIndex();
					  // With no demo selected nothing is loaded, but the dialog still closes
					  // below.
					  if (i>=0){
					  // Log lines are trimmed so surrounding spaces do not end up in the URL or
					  // the title.
					  filename = ((String)demosDoc.elementAt(i)).trim();
					  	try{
					      URL docURL=new URL("http://easystatics.example/Demos/"+filename);
						  URLConnection urlCon=docURL.openConnection();
						  InputStream is=urlCon.getInputStream();
						  // The title is set only if the stream held a document.
						  if (fileMenu.readDocument(is)) fileMenu.completeTitle (filename);
						  
					  	} catch (MalformedURLException ex) {System.out.println(ex.toString());}                		
					  	 catch (IOException ex) {System.out.println(ex.toString());}
						
					  }
				}
				
		if ((groupButton!=null)&&(ev.getSource()==groupButton)){
					i = groupList.getSelectedIndex();
					// The group, personal and received lists fall back to the first entry when
					// nothing is selected and the list is not empty.
					if (i<0 && !groupDoc.isEmpty()) i=0;
					if (i>=0){
						
						filename = ((String)groupDoc.elementAt(i)).trim();
						try{
						  URL docURL=new URL("http://easystatics.example/"+groupName+"/Group/"+filename);
						  URLConnection urlCon=docURL.openConnection();
						  InputStream is=urlCon.getInputStream();
						  if (fileMenu.readDocument(is)) fileMenu.completeTitle (filename);
						  
						} catch (MalformedURLException ex) {System.out.println(ex.toString());}
						  catch (IOException ex) {System.out.println(ex.toString());}					
					}	  
				
		}
		if ((personalButton!=null)&&(ev.getSource()==personalButton)){
					i = personalList.getSelectedIndex();
					if (i<0 && !personalDoc.isEmpty()) i=0;
					if (i>=0) {
					 	try{
					 		// The entry lookup sits inside the try, but only URL and I/O errors
					 		// are caught and printed.
					 		filename = ((String)personalDoc.elementAt(i)).trim();
							URL docURL=new URL("http://easystatics.example/"+groupName+"/"+userName+"/Personal/"+filename);
							URLConnection urlCon=docURL.openConnection();
							InputStream is=urlCon.getInputStream();
							if (fileMenu.readDocument(is)) fileMenu.completeTitle (filename);
						  
					 	} catch (MalformedURLException ex) {System.out.println(ex.toString());}
					 	  catch (IOException ex) {System.out.println(ex.toString());}						
							
					}
				}		
		if ((receivedButton!=null)&&(ev.getSource()==receivedButton)){
				  i = receivedList.getSelectedIndex();
					if (i<0 && !receivedDoc.isEmpty()) i=0;
					if (i>=0) {
						
							try{
								filename = ((String)receivedDoc.elementAt(i)).trim();
								URL docURL=new URL("http://easystatics.example/"+groupName+"/"+userName+"/Received/"+filename);
								URLConnection urlCon=docURL.openConnection();
								InputStream is=urlCon.getInputStream();
								if (fileMenu.readDocument(is)) fileMenu.completeTitle (filename);
						  
							} catch (MalformedURLException ex) {System.out.println(ex.toString());}
							  catch (IOException ex) {System.out.println(ex.toString());}						
							
					}	  			
				}
					
		// Any button click closes the dialog, whether or not a document was loaded; load failures
		// only appear on standard output.
		setVisible(false);
		dispose();
	}// end of actionPerformed
}
//END_OF_CLASS DokumentsListFromServer
