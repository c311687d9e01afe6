function () {
    // Live report pages open inside the article: the site's own header and footer are hidden and
    // the newest entry is brought into view.
    var chrome = document.querySelectorAll('header, footer, .header, .footer');
    for (var i = 0; i < chrome.length; i++) {
        chrome[i].style.display = 'none';
    }
    var entries = document.querySelectorAll('article, .item, li');
    if (entries.length > 0) {
        entries[0].scrollIntoView();
    }
}
