/*
 * Builds and runs the level editor's scene2d overlay on the stage inherited from BaseGui. It holds
 * a toolbar with add/edit mode toggles and color, save and load buttons, plus a music picker, a
 * texture palette, an object palette, a color window that starts hidden and a label showing the
 * cursor's coordinates. Most widget listeners write straight into the shared EditorModel: mode,
 * current texture, current object, music, ambient light and background color. The save and load
 * buttons hand the model to WorldSaver instead. The constructor builds the fixed layout once, and
 * update must then be called each frame to refresh the coordinate label. The attribute, save and
 * load windows are built fresh on demand and removed by their own buttons.
 */
package com.pelmevex.agravic.editor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.pelmevex.agravic.gui.BaseGui;
import com.pelmevex.agravic.main.AssetData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

public class EditorGui extends BaseGui {
	/**
	 * Number of texture thumbnails per row in the texture window. It is also the colspan of the
	 * preview image, so the preview spans the full row above them.
	 */
	private static final int TEXTURES_PER_ROW = 2;
	
	/**
	 * Set by showAttributeWindow and cleared by hideAttributeWindow, which the OK button also
	 * calls.
	 */
	private boolean m_IsShowingAttributes;
	
	/**
	 * Rebuilt on every showAttributeWindow call, after the previous one is removed.
	 */
	private Window m_AttributeWindow;
	private Window m_ColorWindow;
	private Label m_CoordLabel;
	/**
	 * Field initializers run before the constructor body, so the skin is already set when
	 * createGui uses it.
	 */
	private Skin m_Skin = EditorAssetData.getSkin();
	private final EditorModel m_Model;
	
	/**
	 * Scratch color that a typed rgb888 integer is decoded into before it is copied onto the
	 * sliders.
	 */
	private Color m_TmpColor;
	/**
	 * True only while a typed color value is being pushed into the sliders. Sliders snap to 0.01
	 * steps, so rewriting the field would replace the typed number. For example, 8421504 gives r =
	 * g = b = 128/255, which snaps to 0.5, and 0.5 re-encodes as 8355711.
	 */
	private boolean m_UserInputMade;
	/**
	 * Reused every frame to turn the screen-space cursor position into world coordinates without
	 * allocating.
	 */
	private Vector3 m_MouseVec;
	/**
	 * One optional fractional digit, so 12.34 shows as "12.3" and 5.0 as "5".
	 */
	private DecimalFormat m_CoordFormat;
	
	public EditorGui(EditorModel model) {
		super();
		m_Model = model;
		m_TmpColor = new Color();
		m_MouseVec = new Vector3();
		m_CoordFormat = new DecimalFormat("#.#");
		// Runs last, so the model and the scratch objects are already set when listeners are
		// created.
		createGui();
	}
	
	public void showColorWindow(boolean show) {
		m_ColorWindow.setVisible(show);
	}
	
	@Override
	public void update(float deltaTime) {
		m_MouseVec.set(Gdx.input.getX(), Gdx.input.getY(), 0.0f);
		// Input coordinates have their origin at the top-left with y pointing down. Unproject maps
		// them through the camera into world space, flipping y.
		m_Model.getCamera().unproject(m_MouseVec);
		m_CoordLabel.setText("x: " + m_CoordFormat.format(m_MouseVec.x)+ 
				" y: " + m_CoordFormat.format(m_MouseVec.y));
	}
	
	/**
	 * Lays out one full-stage table in three rows. The first holds the toolbar and the music
	 * picker, the second the texture, color and object windows, and the third the coordinate
	 * label.
	 */
	private void createGui() {
		m_ColorWindow = createColorWindow(m_Model);
		m_CoordLabel = new Label("", m_Skin);
		Window objectWindow = createObjectWindow();
		Window textureWindow = createTextureWindow();
		ButtonGroup<Button> radioButtonGroup = createRadioButtonGroup();
		
		Table buttonTable = new Table();
		buttonTable.defaults().pad(10);
		
		// The two mode buttons go in first, so they sit left of the color, save and load buttons.
		for(Button b : radioButtonGroup.getButtons()) {
			buttonTable.add(b);
		}

		/* ================== Save button ====================*/
		Button saveButton = new Button(m_Skin);
		saveButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				showSaveAsWindow(m_Model);
			}
		});
		saveButton.add(new Image(EditorAssetData.getSaveWorldRegion()));

		/* ================= Load button ======================*/
		Button loadButton = new Button(m_Skin);
		loadButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				showLoadWindow(m_Model);
			}
		});
		loadButton.add(new Image(EditorAssetData.getOpenWorldRegion()));
		
		/* ============ Color settings button ===============*/
		final Button colorSettingsButton = new Button(m_Skin);
		colorSettingsButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The button's own listener runs first so isChecked already reflects this click's
				// toggle.
				showColorWindow(colorSettingsButton.isChecked());
			}
		});
		colorSettingsButton.add(new Image(EditorAssetData.getColorSettingsRegion()));
		
		/*====================== Add everything to button table ==============*/
		buttonTable.add(colorSettingsButton);
		buttonTable.add(saveButton);
		buttonTable.add(loadButton);
		buttonTable.pack();
		
		Table table = new Table();
		// Sizing the table to the stage lets the left, center and right alignments place the
		// windows against the screen edges.
		table.setWidth(m_Stage.getWidth());
		table.setHeight(m_Stage.getHeight());
		table.pad(5);
		table.defaults().space(10);
		table.row().colspan(2);
		
		table.add(buttonTable).left();
		table.add(createMusicTable()).right();
		// expandX makes the second row's cells share the spare width, pushing the texture window
		// left and the object window right.
		table.row().expandX();
		
		table.add(textureWindow).left();
		table.add(m_ColorWindow).center();
		table.add(objectWindow).right();
		
		/*=====================================================================*
		 * 			C O O R D I N A T E   D I S P L A Y
		 *=====================================================================*/
		
		table.row().colspan(2);
		table.add(m_CoordLabel).center().bottom();
		
		m_Stage.addActor(table);
		
		// Hide the color window at first
		m_ColorWindow.setVisible(false);
	}

	/**
	 * The slider is the single path into the world's ambient value. Its change listener writes the
	 * world and mirrors the value into the text field. Pressing Enter in the field parses the text
	 * and sets the slider, and if the snapped and clamped value differs from the current one, the
	 * same listener fires. Typing 1.5 moves the slider to 1.0, which then writes 1.0 to the world
	 * and to the field.
	 */
	private void createAmbientTable(Table t) {
		Label ambientLabel = new Label("Brightness:", m_Skin);
		final Slider ambientSlider = new Slider(0.0f, 1.0f, 0.01f, false, m_Skin);
		// Seeded before the listener is attached, so building the GUI does not write the value
		// back into the world.
		ambientSlider.setValue(m_Model.getGameWorld().getAmbient());
		final TextField tf = new TextField(String.valueOf(ambientSlider.getValue()), m_Skin);
		ambientSlider.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				float value = ambientSlider.getValue();
				m_Model.getGameWorld().setAmbient(value);
				tf.setText(String.valueOf(value));
			}
		});
		tf.setTextFieldListener(new TextField.TextFieldListener() {
			@Override
			public void keyTyped(TextField textField, char key) {
				if(key == '\n') {
					// A focused field takes every key release; giving the focus up hands the
					// editor's keys back.
					m_Stage.setKeyboardFocus(null);
					try {
						float val = Float.parseFloat(textField.getText());
						ambientSlider.setValue(val);
					} catch(NumberFormatException e) {
						// Unparseable text leaves the slider and the world untouched, and the
						// field keeps what was typed.
						e.printStackTrace();
					}
				}
			}
		});
		
		/*===================== Pack everything together =======================*/
		t.row();
		t.add(ambientLabel);
		t.add(ambientSlider);
		t.add(tf);
		t.pack();
	}
	
	private final Table createMusicTable() {
		Label musicLabel = new Label("Music:", m_Skin);
		SelectBox<String> musicBox = createMusicSelectBox();
		
		Table t = new Table();
		t.defaults().pad(10);
		t.add(musicLabel);
		t.add(musicBox);
		t.pack();
		
		return t;
	}

	/**
	 * With a min and max check count of 1, exactly one mode button is checked at a time. Adding
	 * the first button to an empty group with a min count of 1 checks it, so add mode starts
	 * selected.
	 */
	private final ButtonGroup<Button> createRadioButtonGroup() {
		ButtonGroup<Button> group = new ButtonGroup<Button>();
		group.setMinCheckCount(1);
		group.setMaxCheckCount(1);
		final Button addButton =  new Button(m_Skin);
		addButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Keeps the clicked button checked, and the group unchecks the other one, before
				// the model switches mode.
				addButton.setChecked(true);
				m_Model.setEditorMode(EditorModel.EditorMode.ADD_MODE);
			}
		});
		addButton.add(new Image(EditorAssetData.getAddRegion()));
		// The checked state reuses the pressed drawable, so the active mode looks held down.
		addButton.getStyle().checked = addButton.getStyle().down;
		final Button editButton = new Button(m_Skin);
		editButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				editButton.setChecked(true);
				m_Model.setEditorMode(EditorModel.EditorMode.EDIT_MODE);
			}
		});
		editButton.add(new Image(EditorAssetData.getEditRegion()));
		editButton.getStyle().checked = editButton.getStyle().down;
		group.add(addButton, editButton);
		return group;
	}
	
	private SelectBox<String> createMusicSelectBox() {
		final SelectBox<String> musicSelectBox = new SelectBox<String>(m_Skin);
		musicSelectBox.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				String value = musicSelectBox.getSelected();
				// The track's audio is looked up by the selected name, and the model receives both
				// together.
				m_Model.setCurrentMusicData(new MusicData(value, AssetData.getBGM(value)));
			}
		});
		musicSelectBox.setItems(AssetData.getMusicList().toArray(new String[0]));
		// Seeds the model with the track shown after the items are set, so the model has music
		// data before the user picks anything.
		m_Model.setCurrentMusicData(new MusicData(musicSelectBox.getSelected(), AssetData.getBGM(musicSelectBox.getSelected())));
		return musicSelectBox;
	}
	
	private Window createObjectWindow() {
		Window window = new Window("Objects", m_Skin);
		// The table places this window. Kept within the stage, it would only be drawn moved, while
		// touches still find it where the table put it.
		window.setKeepWithinStage(false);
		window.setMovable(true);

		window.defaults().pad(5);
		Table t = new Table();
		t.defaults().pad(5);
		t.defaults().space(2);
		
		// Each palette entry takes two rows: the sprite, then its type name beneath it.
		EditorObjectList objList = new EditorObjectList();
		for (final EditableGameObject obj : objList.getObjectList()) {
			t.row();
			Image objImage = new Image(obj.getSprite());
			objImage.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// The model gets a new object built from the palette template, not the
					// template itself.
					m_Model.setCurrentGameObject(new EditableGameObject(obj));
					// Returning true claims the touch, so this image receives the rest of that
					// touch's events.
					return true;
				}
			});
			objImage.setTouchable(Touchable.enabled);
			t.add(objImage);
			t.row();
			t.add(new Label(obj.getType(), m_Skin));
		}
		
		// The scroll pane lets a long object list fit in the window.
		ScrollPane pane = new ScrollPane(t, m_Skin);
		pane.pack();
		window.add(pane);
		window.pack();
		
		return window;
	}
	
	private Window createTextureWindow() {
		Window window = new Window("Textures", m_Skin);
		// The table places this window. Kept within the stage, it would only be drawn moved, while
		// touches still find it where the table put it.
		window.setKeepWithinStage(false);
		window.defaults().space(10);

		ArrayList<String> textureList = AssetData.getTextureList();
		
		window.row().pad(10);
		
		// The preview starts with 0.png and shows whichever thumbnail was touched last.
		final Image currentTexImage = new Image(AssetData.loadTexture("0.png"));
		window.add(currentTexImage).size(64, 64).colspan(TEXTURES_PER_ROW).expand();
		window.row();
		
		int colIndexCount = 0;
		for(String texStr : textureList) {
			final Texture tex = AssetData.loadTexture(texStr); 
			Image img = new Image(tex);
			img.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					currentTexImage.setDrawable(new TextureRegionDrawable(new TextureRegion(tex)));
					m_Model.setCurrentTexture(tex);
					return true;
				}
			});
			img.setWidth(64.0f);
			img.setHeight(64.0f);
			// Every TEXTURES_PER_ROW thumbnails start a new row. With 2, indices 0 and 2 break
			// rows, so textures 0 and 1 share the first row and 2 and 3 the second.
			if(colIndexCount % TEXTURES_PER_ROW == 0) {
				window.row();
			}
			++colIndexCount;
			window.add(img).expand().fill();
		}
		
		return window;
	}
	
	public void showAttributeWindow(final EditableGameObject obj) {
		// Removes any earlier attribute window, so only one is on the stage.
		hideAttributeWindow();
		m_AttributeWindow = new Window("Attributes", m_Skin);
		m_AttributeWindow.defaults().pad(10);
		
		Label idLabel = new Label("ID", m_Skin);
		final TextField idField = new TextField(obj.getID(), m_Skin);
		m_AttributeWindow.add(idLabel).left();
		m_AttributeWindow.add(idField).right();
		
		// Fields are stored in the map's iteration order. The OK handler reads them back by index
		// in that same order, so the map must keep the same entries while the window is open.
		final TextField[] attributeFieldArray = new TextField[obj.getAttributeMap().size()];
		int counter = 0;
		for(Map.Entry<String, String> entry : obj.getAttributeMap().entrySet()) {
			m_AttributeWindow.row();
			Label label = new Label(entry.getKey(), m_Skin);
			TextField tf = new TextField(entry.getValue(), m_Skin);
			m_AttributeWindow.add(label).left();
			m_AttributeWindow.add(tf).right();
			attributeFieldArray[counter++] = tf;
		}

		m_AttributeWindow.row();
		TextButton okButton = new TextButton("OK", m_Skin);
		okButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				
				// Changes are applied only on OK, and nothing is written while typing.
				obj.setID(idField.getText());
				
				int counter = 0;
				for(Map.Entry<String, String> e : obj.getAttributeMap().entrySet()) {
					// Writes each field's text back through the entry into the object's attribute
					// map, matching field to entry by position.
					e.setValue(attributeFieldArray[counter++].getText());
				}
				hideAttributeWindow();
			}
		});
		
		m_AttributeWindow.add(okButton).colspan(2).center();
		m_AttributeWindow.pack();
		// Centers on the screen using integer division for half the screen size. A 1281-pixel-wide
		// screen with a 300-pixel window gives 640 - 150 = 490.
		m_AttributeWindow.setX((Gdx.graphics.getWidth() / 2) - (m_AttributeWindow.getWidth() / 2.0f));
		m_AttributeWindow.setY((Gdx.graphics.getHeight() / 2) - (m_AttributeWindow.getHeight() / 2.0f));
		m_Stage.addActor(m_AttributeWindow);
		m_IsShowingAttributes = true;
	}
	
	public void hideAttributeWindow() {
		m_Stage.getRoot().removeActor(m_AttributeWindow);
		// The flag is cleared whether or not an attribute window was on the stage.
		m_IsShowingAttributes = false;
	}
	
	public boolean isShowingAttributes() {
		return m_IsShowingAttributes;
	}
	
	/**
	 * Builds a small window whose field starts with the model's last file path. Save resolves the
	 * typed name under agravic/lvl/ in external storage, writes the model there and closes the
	 * window.
	 */
	public void showSaveAsWindow(final EditorModel model) {
		final Window saveWindow = new Window("Save as ...", m_Skin);
		saveWindow.defaults().pad(10);
		final TextField saveTextField = new TextField(model.getLastFilePath(), m_Skin);
		TextButton saveButton = new TextButton("Save", m_Skin);
		saveButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				WorldSaver.save(Gdx.files.external("agravic/lvl/" + saveTextField.getText()), model);
				saveWindow.remove();
			}
		});
		saveWindow.add(saveTextField);
		saveWindow.add(saveButton);
		saveWindow.pack();
		saveWindow.setX((Gdx.graphics.getWidth() / 2) - (saveWindow.getWidth() / 2.0f));
		saveWindow.setY((Gdx.graphics.getHeight() / 2) - (saveWindow.getHeight() / 2.0f));
		m_Stage.addActor(saveWindow);
	}
	
	public void showLoadWindow(final EditorModel model) {
		final Window loadWindow = new Window("Load", m_Skin);
		loadWindow.defaults().pad(10);
		final TextField loadTextField = new TextField(model.getLastFilePath(), m_Skin);
		TextButton loadButton = new TextButton("Load", m_Skin);
		loadButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The typed name is resolved the same way as in the save window, so a saved name
				// can be loaded back unchanged.
				WorldSaver.load(Gdx.files.external("agravic/lvl/" + loadTextField.getText()), model);
				loadWindow.remove();
			}
		});
		loadWindow.add(loadTextField);
		loadWindow.add(loadButton);
		loadWindow.pack();
		loadWindow.setX((Gdx.graphics.getWidth() / 2) - (loadWindow.getWidth() / 2.0f));
		loadWindow.setY((Gdx.graphics.getHeight() / 2) - (loadWindow.getHeight() / 2.0f));
		m_Stage.addActor(loadWindow);
	}
	
	/**
	 * Adds three rows of R, G and B sliders plus a field showing the background color as a decimal
	 * rgb888 integer. Moving a slider rewrites the world's background color, with alpha fixed at
	 * 1, and refreshes the field. Pressing Enter decodes the typed integer and moves all three
	 * sliders.
	 */
	private void createBGColorTable(Table t, final EditorModel model) {
		Skin skin = m_Skin;
		Label rLabel = new Label("R:", skin);
		Label gLabel = new Label("G:", skin);
		Label bLabel = new Label("B:", skin);
		final TextField valTextField = new TextField("", skin);
		final Slider rSlider = new Slider(0.0f, 1.0f, 0.01f, false, skin);
		final Slider gSlider = new Slider(0.0f, 1.0f, 0.01f, false, skin);
		final Slider bSlider = new Slider(0.0f, 1.0f, 0.01f, false, skin);
		ChangeListener listener  = new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Each slider fires separately, so while the sliders are set from typed input, the
				// world color briefly passes through mixes of new and old channels.
				model.getGameWorld().getBGColor().set(rSlider.getValue(), gSlider.getValue(), bSlider.getValue(), 1.0f);
				if(!m_UserInputMade) {
					valTextField.setText(String.valueOf(Color.rgb888(model.getGameWorld().getBGColor())));
				}
			}
		};
		
		valTextField.setTextFieldListener(new TextField.TextFieldListener() {
			@Override
			public void keyTyped(TextField textField, char key) {
				if(key == '\n') {
					// Gives up keyboard focus so the editor's keys work again after Enter.
					m_Stage.setKeyboardFocus(null);
					try {
						int val = Integer.parseInt(textField.getText());
						Color.rgb888ToColor(m_TmpColor, val);
						m_UserInputMade = true;
						rSlider.setValue(m_TmpColor.r);
						gSlider.setValue(m_TmpColor.g);
						bSlider.setValue(m_TmpColor.b);
						m_UserInputMade = false;
					} catch(NumberFormatException e) {
					}
				}
			}
		});
		
		// The world's live Color object, read here for the start values and mutated in place by
		// the listener.
		Color bgColor = model.getGameWorld().getBGColor();
		valTextField.setText(String.valueOf(Color.rgb888(bgColor)));
		rSlider.setValue(bgColor.r);
		gSlider.setValue(bgColor.g);
		bSlider.setValue(bgColor.b);
		
		// Listeners are attached only after the sliders take their start values. Attached earlier,
		// each setValue would write a half-updated color into the world while bgColor is still being
		// read.
		rSlider.addListener(listener);
		gSlider.addListener(listener);
		bSlider.addListener(listener);
		
		t.add(rLabel);
		t.add(rSlider);
		t.row();
		t.add(gLabel);
		t.add(gSlider);
		t.add(valTextField);
		t.row();
		t.add(bLabel);
		t.add(bSlider);
		t.pack();
	}
	
	private Window createColorWindow(EditorModel model) {
		Window window = new Window("Colors", m_Skin);
		
		Table t = new Table(m_Skin);
		t.defaults().pad(5);
		// Ambient and background rows share one table, so their labels, sliders and fields line up
		// in the same columns.
		createAmbientTable(t);
		createBGColorTable(t, model);
		window.add(t);
		return window;
	}
}
