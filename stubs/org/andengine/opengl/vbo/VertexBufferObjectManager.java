// Stand-in for the AndEngine game engine, which no registry here serves: only what this game calls.
package org.andengine.opengl.vbo;

/**
 * Holds the vertex buffers of what is drawn; nothing is drawn here, so it holds none.
 */
public class VertexBufferObjectManager {
}
