/*
 * A mediated ad's outcomes; AdaptersTest records each call in order as text.
 */
package com.cyratro.sdk.unityproxy.adapters;

/**
 * What a mediated ad reports back; the Unity caller implements it.
 */
public interface MediatorAdapterCallback {
  void onError(String message);

  void onShown();

  void onClose();

  void onClick();
}
