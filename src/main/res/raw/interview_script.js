function () {
    // Online interview pages open inside the article: the site's own header and footer are hidden,
    // so only the questions and answers show.
    var chrome = document.querySelectorAll('header, footer, .header, .footer');
    for (var i = 0; i < chrome.length; i++) {
        chrome[i].style.display = 'none';
    }
}
