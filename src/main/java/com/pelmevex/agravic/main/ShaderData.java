/*
 * Compiles GLSL programs in load() and stores them in public static fields that rendering code
 * reads directly, so load() must run before any of them is used and while a GL context exists.
 * Each vertex stage transforms a_position by the u_mvpMatrix uniform, which callers must set. The
 * LOWP macro expands to lowp on GL ES and to nothing elsewhere, so one source serves both.
 */
package com.pelmevex.agravic.main;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * This class contains all GLSL shaders used in this game.
 * Shaders can be loaded into the memory with the load() method and used after that.
 */
public abstract class ShaderData
{
	/**
	 * These fields stay null until load() assigns them.
	 */
	public static ShaderProgram lineShader;
	public static ShaderProgram bgShader;
	public static ShaderProgram wallShader;
	public static ShaderProgram colorShader;
	
	/**
	 * Load shaders into memory for later use.
	 */
	public static void load()
	{
		//Wall shader with multiply capabilities
		String vertexShader =    "#ifdef GL_ES\n"
								+"#define LOWP lowp\n"
								+"#else\n"
								+"#define LOWP \n"
								+"#endif\n"
								+"uniform mat4 u_mvpMatrix;\n"
								+"attribute LOWP vec4 a_position;\n"
								+"attribute LOWP vec2 a_texCoord1;\n"
								+"attribute LOWP vec2 a_texCoord2;\n"
								+"varying LOWP vec2 v_texCoord1;\n"
								+"varying LOWP vec2 v_texCoord2;\n"
								+"void main()\n"
								+"{\n"
								+"    gl_Position = u_mvpMatrix * a_position;\n"
								+"    v_texCoord1 = a_texCoord1;\n"
								+"    v_texCoord2 = a_texCoord2;\n"
								+"}\n";
			
		// The two texture samples are multiplied, then scaled by f_ambient. For example, a texel
		// product of 0.8 with f_ambient 0.5 gives 0.4. Callers must bind s_texture1 and s_texture2
		// and supply both texture coordinate attributes.
		String fragmentShader =  "#ifdef GL_ES\n"
								+"precision lowp float;\n"
								+"#define LOWP lowp\n"
								+"#else\n"
								+"#define LOWP \n"
								+"#endif\n"
								+"varying LOWP vec2 v_texCoord1;\n"
								+"varying LOWP vec2 v_texCoord2;\n"
								+"uniform LOWP sampler2D s_texture1;\n"
								+"uniform LOWP sampler2D s_texture2;\n"
								+"uniform float f_ambient;\n"
								+"void main()\n"
								+"{\n"
								+"    gl_FragColor = f_ambient * (texture2D(s_texture1, v_texCoord1) * texture2D(s_texture2, v_texCoord2));\n"
								+"}";
		// A ShaderProgram does not throw on a compile error. Check isCompiled() and read getLog()
		// instead.
		wallShader = new ShaderProgram(vertexShader, fragmentShader);
		
		//Black line shader
		vertexShader =    "#ifdef GL_ES\n"
						 +"#define LOWP lowp\n"
					 	 +"#else\n"
					 	 +"#define LOWP \n"
					 	 +"#endif\n"
					 	 +"uniform mat4 u_mvpMatrix;\n"
					 	 +"attribute LOWP vec4 a_position;\n"
					 	 +"void main()\n"
					 	 +"{\n"
					 	 +"    gl_Position = u_mvpMatrix * a_position;\n"
					 	 +"}\n";
		
		// Ignores all inputs and writes opaque black, so only a_position and u_mvpMatrix need
		// data.
		fragmentShader =   "#ifdef GL_ES\n"
						  +"precision lowp float;\n"
						  +"#endif\n"
						  +"void main()\n"
						  +"{\n"
						  +"    gl_FragColor = vec4(0.0, 0.0, 0.0, 1.0);\n"
						  +"}";
		lineShader = new ShaderProgram(vertexShader, fragmentShader);
		
		//Uniform color shader
		vertexShader =    "#ifdef GL_ES\n"
						 +"#define LOWP lowp\n"
					 	 +"#else\n"
					 	 +"#define LOWP \n"
					 	 +"#endif\n"
					 	 +"uniform mat4 u_mvpMatrix;\n"
					 	 +"attribute LOWP vec4 a_position;\n"
					 	 +"void main()\n"
					 	 +"{\n"
					 	 +"    gl_Position = u_mvpMatrix * a_position;\n"
					 	 +"}\n";

		// v_color is a uniform despite its prefix, so every fragment of a draw call gets the same
		// color.
		fragmentShader =   "#ifdef GL_ES\n"
						  +"precision lowp float;\n"
						  +"#define LOWP lowp\n"
						  +"#else\n"
						  +"#define LOWP \n"
						  +"#endif\n"
						  +"uniform LOWP vec4 v_color;\n"
						  +"void main()\n"
						  +"{\n"
						  +"    gl_FragColor = v_color;\n"
						  +"}";
		colorShader = new ShaderProgram(vertexShader, fragmentShader);
	}
}
