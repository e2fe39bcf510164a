// The card editor's pages: a control asks the app, through the bridge, for the editing screen
// that its data-handler names, with its data-data.
document.addEventListener('click', function (e) {
  var control = e.target.closest('[data-handler]');
  if (control) WebViewJavascriptBridge.callHandler(control.dataset.handler, control.dataset.data);
});
