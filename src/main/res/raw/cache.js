/* Keeps a page's images in the browser cache between visits: asks for each image once more after load. */
(function () {
  var imgs = document.getElementsByTagName('img');
  for (var i = 0; i < imgs.length; i++) { if (imgs[i].src) { new Image().src = imgs[i].src; } }
})();
