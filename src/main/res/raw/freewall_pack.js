/* Lays out a page's photo grids (elements with class "freewall") as equal-width tiles in rows. */
(function () {
  var grids = document.querySelectorAll('.freewall');
  for (var g = 0; g < grids.length; g++) {
    var items = grids[g].children, cols = Math.max(1, Math.floor(grids[g].clientWidth / 160));
    for (var i = 0; i < items.length; i++) {
      items[i].style.display = 'inline-block';
      items[i].style.width = (100 / cols) + '%';
      items[i].style.verticalAlign = 'top';
    }
  }
})();
