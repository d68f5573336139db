package hectare.controller;

import hectare.model.GameState;

import java.io.Serializable;

/**
 * This interface formalizes the idea of Model-View-Controller for the game. The
 * idea is that each task can be controlled by a separate controller class in a
 * relatively independent manner (except for any required interactions).
 * Unfortunately Java does not really handle this concept well; in particular,
 * there is no way to enforce the restriction that only certain classes be able
 * to modify the model, so we will just have to deal with it.
 * 
 * For the purposes of this program, a controller is stateful (it may have some
 * data stored in it), but must remain stateless between iterations. That is, it
 * may use previous data, but it should not have any lasting effects besides
 * modifying the model. Any state stored by the controller should be exclusive
 * to that controller.
 * 
 * Additional note: the step() method should traverse the world in the row-major
 * order and should not modify any other controllers.
 * 
 * Additional note #2: There's nothing that really prevents any other parts of
 * the game from being goofed up by a controller step, but this isn't a big
 * problem since the controllers can only be run "together" once per frame, and
 * any changes will go into effect on the change of frame anyway (hopefully).
 */
public interface Controller extends Serializable {
  /**
   * Step the model using the controller for one model time step. This method
   * may rely on method state from the last iteration and set and update method
   * state after performing its calculations.
   * 
   * @param state The entire game state, since sometimes complex interactions
   *          may be necessary.
   */
  public void step(GameState state);
}
